// Stand-in for Google sign-in (play-services-auth / -base / -basement), which cannot run here: a plain
// stand-in that lets the code run.
package com.google.android.gms.auth;

import android.content.Intent;

/** Getting a token needs the user first; the intent starts what they have to do. */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
