// Stand-in for Google sign-in (play-services-auth / -base / -basement), which cannot run here: a plain
// stand-in that lets the code run.
package com.google.android.gms.auth;

/** Getting a token failed for good. */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
