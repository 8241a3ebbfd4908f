/*
 * Stand-in for Twitter Kit's sign-in (not served here): the answer to a sign-in call.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
