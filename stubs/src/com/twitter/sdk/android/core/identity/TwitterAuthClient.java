/*
 * Stand-in for Twitter Kit's sign-in client (not served here). It signs in one local account at
 * once, so that the app's own path after a Twitter sign-in runs.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    static final TwitterSession LOCAL_ACCOUNT = new TwitterSession(1001L, "rentd_local");

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // This stub answers at once with the local account, while Twitter Kit shows a sign-in
        // screen and answers through onActivityResult.
        callback.success(new Result<>(LOCAL_ACCOUNT));
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.success(new Result<>(session.getUserName() + "@twitter.local"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
