/*
 * Stand-in for Firebase instance ids (the served builds need AndroidX, which clashes with the
 * support library): the token is made here, once per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * The token exists from the start, so getToken never gives null here, while Firebase can
     * return null before a token is made.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
