/*
 * Gson reply wrapper: the "result" array becomes a list of Notifications objects, and the list is
 * null when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.Notifications;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyNotifications_Model {

    @SerializedName("result")
    @Expose
    private List<Notifications> notificationsList;

    public List<Notifications> getNotificationsList() {
        return notificationsList;
    }
}
