/*
 * Stand-in for the LinkedIn Mobile SDK (not served here): the answer to an API request.
 */
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

public interface ApiListener {
    void onApiSuccess(ApiResponse result);

    void onApiError(LIApiError error);
}
