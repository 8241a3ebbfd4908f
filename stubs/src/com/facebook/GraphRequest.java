/*
 * Stand-in for the Facebook SDK's Graph requests (its Graph API can't be reached here): the "me" request
 * answers, on the main thread, the fields asked for among the id, name and e-mail of the one local account that
 * LoginManager signs in.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, no network call is made: the answer is built here from the token's user id
     * and a fixed name and e-mail, and any field outside id, name and email is dropped.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            JSONObject account = new JSONObject().put("id", accessToken.getUserId())
                    .put("name", "Facebook Local").put("email", "rentd.local@facebook.local");
            for (String field : parameters.getString("fields", "id,name,email").split(",")) {
                if (account.has(field)) {
                    me.put(field, account.get(field));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse(me)));
    }
}
