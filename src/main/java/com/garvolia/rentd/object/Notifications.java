/*
 * A notification as Gson reads it: id, subject, date and read flag. notificationId is public and
 * boxed, so it is null when the key is absent. isRead is a string, so callers compare its text
 * rather than test a boolean.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notifications {

    @SerializedName("notificationId")
    @Expose
    public Long notificationId;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("notificationDate")
    @Expose
    private String notificationDate;

    @SerializedName("isRead")
    @Expose
    private String isRead;

    public Long getNotificationId() {
        return notificationId;
    }

    public String getSubject() {
        return subject;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public String getIsRead() {
        return isRead;
    }
}
