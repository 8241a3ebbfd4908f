/*
 * Stand-in for the LinkedIn Mobile SDK (not served here): a failed API request.
 */
package com.linkedin.platform.errors;

public class LIApiError extends Exception {
    public LIApiError(String message) {
        super(message);
    }
}
