/*
 * Stand-in for the LinkedIn Mobile SDK (not served here): the permissions a sign-in asks for.
 */
package com.linkedin.platform.utils;

public class Scope {
    /**
     * These are plain strings here, while in the SDK they are LIPermission objects that build
     * takes.
     */
    public static final String R_BASICPROFILE = "r_basicprofile";
    public static final String R_EMAILADDRESS = "r_emailaddress";
    private final String permissions;

    private Scope(String permissions) {
        this.permissions = permissions;
    }

    public static Scope build(String... permissions) {
        return new Scope(String.join(" ", permissions));
    }

    @Override
    public String toString() {
        return permissions;
    }
}
