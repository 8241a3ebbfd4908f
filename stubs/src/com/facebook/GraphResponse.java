/*
 * Stand-in for the Facebook SDK (its Graph API can't be reached here): the JSON answer to a Graph request.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;

    public GraphResponse(JSONObject object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "GraphResponse " + object;
    }
}
