/*
 * An empty class with no fields, so Gson would map no keys into it.
 */
package com.garvolia.rentd.object;

public class FacebookMutualFriends {
}
