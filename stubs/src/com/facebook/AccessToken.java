/*
 * Stand-in for the Facebook SDK (its sign-in service can't be reached here): the token of a sign-in and the
 * user it is for.
 */
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
