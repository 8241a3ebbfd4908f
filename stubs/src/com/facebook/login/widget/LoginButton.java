/*
 * Stand-in for the Facebook SDK's login button (its sign-in service can't be reached here): a click runs the
 * app's own click listener, then starts the sign-in with the read permissions through LoginManager.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();
    private OnClickListener appListener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(view -> {
            if (appListener != null) {
                appListener.onClick(view);
            }
            // This stub always starts a sign-in, while the SDK's button offers to log out when
            // someone is already signed in.
            LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), permissions);
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        appListener = listener;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
