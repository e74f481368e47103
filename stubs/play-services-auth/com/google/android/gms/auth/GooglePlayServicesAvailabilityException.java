// Stand-in for Google sign-in (play-services-auth / -base / -basement), which cannot run here: a plain
// stand-in that lets the code run.
package com.google.android.gms.auth;

import android.content.Intent;

/** Getting a token needs Google Play services to be installed or fixed first. */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    /** A ConnectionResult code. */
    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
