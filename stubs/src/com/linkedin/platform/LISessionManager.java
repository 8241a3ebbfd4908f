/*
 * Stand-in for the LinkedIn Mobile SDK's session (not served here). Like the SDK, init starts the
 * sign-in for a result, and onActivityResult reports it to the listener; the one local account
 * signs in whenever the result is OK, and is signed out by any other result.
 */
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    public static final int LI_SDK_AUTH_REQUEST_CODE = 3672;
    private static final LISessionManager INSTANCE = new LISessionManager();
    private AuthListener listener;
    /** Whether the last sign-in ended OK: APIHelper answers only then. */
    boolean signedIn;

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        this.listener = listener;
        // showGoToAppStoreDialog is ignored here, while the SDK uses it to offer the app store
        // when the LinkedIn app is missing.
        activity.startActivityForResult(new Intent("com.linkedin.android.auth.AUTHORIZE_APP")
                .putExtra("scope", scope.toString()), LI_SDK_AUTH_REQUEST_CODE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (listener == null || requestCode != LI_SDK_AUTH_REQUEST_CODE) {
            return;
        }
        signedIn = resultCode == Activity.RESULT_OK;
        if (resultCode == Activity.RESULT_OK) {
            listener.onAuthSuccess();
        } else {
            listener.onAuthError(new LIAuthError("sign-in cancelled"));
        }
    }
}
