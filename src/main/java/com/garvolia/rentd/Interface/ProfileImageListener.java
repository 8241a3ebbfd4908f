/*
 * Callback asking its implementer to reload the user's profile photo.
 */
package com.garvolia.rentd.Interface;

public interface ProfileImageListener {
    void onProfileImageUpdate();
}
