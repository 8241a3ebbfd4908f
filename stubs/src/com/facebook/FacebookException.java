/*
 * Stand-in for the Facebook SDK (its sign-in service can't be reached here): a failed sign-in.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
