/*
 * Stand-in for Twitter Kit's sign-in (not served here): a failed call.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
