/*
 * Stand-in for the LinkedIn Mobile SDK's API helper (not served here): the profile request answers
 * with the one local account while LISessionManager has it signed in, and fails otherwise.
 */
package com.linkedin.platform;

import android.content.Context;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class APIHelper {
    private static final APIHelper INSTANCE = new APIHelper();

    public static APIHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getRequest(Context context, String url, ApiListener listener) {
        if (!LISessionManager.getInstance(context).signedIn) {
            listener.onApiError(new LIApiError("not signed in"));
            return;
        }
        try {
            // The url is not used: every request gets the same fixed profile before getRequest
            // returns, while the SDK answers later from the network.
            listener.onApiSuccess(new ApiResponse(new JSONObject()
                    .put("id", "li-local-1")
                    .put("emailAddress", "rentd.local@linkedin.local")
                    .put("formattedName", "LinkedIn Local")));
        } catch (JSONException e) {
            listener.onApiError(new LIApiError(e.getMessage()));
        }
    }
}
