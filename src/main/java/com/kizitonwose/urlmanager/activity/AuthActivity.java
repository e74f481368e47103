/*
 * Gets an OAuth access token for the account whose email is saved under google_user_email. It
 * stores the token under google_access_token and reports the outcome with a local broadcast
 * carrying an AuthResult, then finishes. onCreate starts a TokenTask, whose background step calls
 * fetchToken and then GoogleAuthUtil.getToken. When the user must grant consent, the returned
 * intent is launched, and onActivityResult either starts a new TokenTask or broadcasts a failure.
 * prefs is assigned in onCreate and read later by onActivityResult and onPostExecute.
 */
package com.kizitonwose.urlmanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity2;
import com.kizitonwose.urlmanager.model.AuthResult;

import java.io.IOException;

public class AuthActivity extends BaseActivity2{

    /**
     * The Play services error dialog and the consent screen both use this code, so
     * onActivityResult handles them alike: it retries on RESULT_OK and reports failure otherwise.
     */
    public static final int AUTH_CODE_REQUEST_CODE = 568;
    SharedPreferences prefs;
    private final static String OAUTH_SCOPE = "oauth2:https://www.googleapis.com/auth/urlshortener";

    /**
     * Returns null in every handled failure case, and only a non-null token leads to the success
     * broadcast in onPostExecute. IOException is left to the caller, which turns it into a network
     * error.
     */
    private String fetchToken(Activity activity, String accEmail, String scope) throws IOException {
        String token;
        // Catch order matters: GooglePlayServicesAvailabilityException and
        // UserRecoverableAuthException are subclasses of GoogleAuthException, so they must come
        // first to get their own handling.
        try {
            token = GoogleAuthUtil.getToken(activity, accEmail, scope);

        } catch (GooglePlayServicesAvailabilityException playEx) {
            Dialog alert = GooglePlayServicesUtil.getErrorDialog(playEx.getConnectionStatusCode(),this, AUTH_CODE_REQUEST_CODE);
            alert.show();
            token = null;

        } catch (UserRecoverableAuthException userAuthEx) {
            // an intent for the user to permit access.
            Intent i = userAuthEx.getIntent();
            // The outcome arrives later through onActivityResult, which starts a new task with the
            // same stored email.
            startActivityForResult(i, AUTH_CODE_REQUEST_CODE);
            token = null;

        } catch (GoogleAuthException fatalException) {
            ((AuthActivity)activity).broadcastResult(new AuthResult(false, fatalException.getMessage()));
            // An unrecoverable auth error ends the flow with a failure broadcast that carries the
            // exception message.
            activity.finish();
            token = null;
        }

        return token;
    }

    public final void broadcastResult(AuthResult result) {
        // Sent through LocalBroadcastManager, so only receivers in this process that are
        // registered for this action string get the AuthResult under the extra named result.
        Intent i = new Intent("com.kizitonwose.urlmanager.service.www");
        i.putExtra("result", result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are ignored.
        if(requestCode == AUTH_CODE_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                // The email is read from prefs again rather than kept from the first task.
                String userEmail =  prefs.getString("google_user_email", "");
                TokenTask authTask = new TokenTask(this, userEmail, OAUTH_SCOPE);
                authTask.execute();
            } else{
                broadcastResult(new AuthResult(false, getString(R.string.auth_failed_message)));
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An absent email becomes the empty string and is still passed to getToken.
        TokenTask authTask = new TokenTask(this, prefs.getString("google_user_email", ""), OAUTH_SCOPE);
        authTask.execute();

    }

    /**
     * A non-static inner class, so it can reach prefs and the outer fetchToken; values travel as
     * Object because the AsyncTask type is raw.
     */
    public final class TokenTask extends AsyncTask {
        Activity activity;
        String scope;
        String email;

        /**
         * Constructor for objects to authenticate a google user activity.
         * Call execute() to start the authentication process.
         *
         * @param activity The current activity
         * @param emailAddress The email of the user account to authorize
         * @param scope The scope of authorization
         */
        TokenTask(Activity activity, String emailAddress, String scope) {
            this.activity = activity;
            this.scope = scope;
            this.email = emailAddress;
        }
        /**
         * The real authentication process happens here.
         */
        private String fetchToken() {
            String token;
            try {
                token = AuthActivity.this.fetchToken(activity, email, scope);

            } catch (IOException ex) {
                ((AuthActivity)activity).broadcastResult(new AuthResult(false, getString(R.string.snackbar_network_error_txt)));
                // A network failure during the fetch ends the flow with a failure broadcast and
                // closes the activity.
                activity.finish();
                token = null;
            }

            return token;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs off the main thread; the returned token, or null, is handed to onPostExecute.
            return this.fetchToken();
        }

        /**
         * Stores the token and reports success once the authorization has been done
         */
        @Override
        protected final void onPostExecute(Object token) {
            String accToken = (String)token;
            // A null token means a catch branch has already reported failure or a consent screen
            // is pending, so nothing more happens here.
            if (accToken != null) {
                prefs.edit().putString("google_access_token", accToken).apply();
                ((AuthActivity)activity).broadcastResult(new AuthResult(true));
                activity.finish();
            }
        }
    }
}
