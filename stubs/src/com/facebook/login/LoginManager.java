/*
 * Stand-in for the Facebook SDK's sign-in (its service can't be reached here). Like the SDK, the sign-in is
 * started for a result, and the callback manager reports that result: an OK result signs in one local account,
 * any other is a cancelled sign-in.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.login.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        // Unlike the SDK, onError is never called here, and every successful sign-in gives the
        // same fixed token and user id.
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new LoginResult(new AccessToken("fb-local-token", "fb-local-1")));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logOut() {
        // each sign-in starts afresh: no session is kept between them
    }
}
