/*
 * Stand-in for the LinkedIn Mobile SDK (not served here): a failed sign-in.
 */
package com.linkedin.platform.errors;

public class LIAuthError {
    private final String message;

    public LIAuthError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
