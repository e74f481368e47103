// Stand-in for Google sign-in (play-services-auth / -base / -basement), which cannot run here: a plain
// stand-in that lets the code run.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

/**
 * Gives each account the token "stub-token-" followed by the account name, whatever the scope;
 * the stand-in server accepts that token for the account. Tokens are worked out, not stored.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) throw new GoogleAuthException("BadUsername");
        return "stub-token-" + accountName;
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        return getToken(context, account == null ? null : account.name, scope);
    }

    /** Nothing is cached, so there is nothing to clear: the next getToken gives the same token. */
    public static void clearToken(Context context, String token) throws IOException, GoogleAuthException {
    }
}
