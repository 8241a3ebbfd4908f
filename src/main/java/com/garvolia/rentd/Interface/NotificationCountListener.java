/*
 * Callback asking its implementer to refresh the unread notification count.
 */
package com.garvolia.rentd.Interface;

public interface NotificationCountListener {
    void onNotificationCountUpdate();
}
