/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived takes the
 * title and body from the notification payload or the data map, and builds a tap target only for a
 * logged-in user. On Android O and later it first creates the high-importance channel. It then
 * posts the notification and pushes the running unread count to the launcher badge. The static
 * unreadCount is shared by all instances in the process and is raised once per message here.
 */
package com.garvolia.rentd.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class MyFireBaseMessagingService extends FirebaseMessagingService
{
    private NotificationCompat.Builder mBuilder = null;
    private String content = "";
    private String contentTitle = "Rentd";
    /**
     * The same id is used to register the channel and by both builders; on Android O and later a
     * notification must name a registered channel, which the O branch below does first.
     */
    private String CHANNEL_ID = "1";
    private NotificationManagerCompat notificationManager = null;
    /**
     * Each posted notification takes the next id, so two messages handled by one instance show as
     * separate entries. A notify with an id already on screen replaces that entry instead.
     */
    private int notificationId = 1;
    private String title = "", message = "";
    private JSONObject jsonObject = null;
    private int loginCount = 0;
    private PendingIntent pendingIntent = null;
    private Session session = null;
    /**
     * Being static, this count lives across service instances while the process runs. It is both
     * the number set on each notification and the badge count; three messages give 1, 2, then 3.
     */
    public static int unreadCount = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        session = new Session(getApplicationContext());

        System.out.println("notification data = " +remoteMessage.getData());

        // Shown text comes from the notification payload, or from the data of a data-only message.
        // The data map below fills title and message separately.
        if (remoteMessage.getNotification() != null) {
            content = remoteMessage.getNotification().getBody();
            contentTitle = remoteMessage.getNotification().getTitle();
        } else {
            content = remoteMessage.getData().get("body");
            contentTitle = remoteMessage.getData().get("title");
        }

        System.out.println("fcm content " +content);
        System.out.println("fcm contentTitle " +contentTitle);

        if (remoteMessage != null)
        {
            try
            {
                // optString returns "" for a missing key, so title and message become "" rather
                // than null when the data lacks them.
                if (remoteMessage.getData() != null)
                {
                    Map<String, String> params = remoteMessage.getData();
                    jsonObject = new JSONObject(params);
                    message = jsonObject.optString("body");
                    title = jsonObject.optString("title");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        notificationManager = NotificationManagerCompat.from(this);

        System.out.println("customer Id " +session.getCustomerId());

        // A guest has no login row: this branch does not run, setContentIntent receives null and
        // tapping the notification opens nothing. A logged-in user's tap opens the notifications.
        loginCount = new DatabaseHelper(this).getLoginCount();
        if (loginCount != 0)
        {
            Intent intent = new Intent(this, DashBoard.class);
            intent.putExtra("intentFrom", "MyNotifications");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // With request code 0 and flags 0, later calls with an equal intent get back the same
            // PendingIntent; the extra never changes here.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = getString(R.string.rentd);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            // This local NotificationManager shadows the NotificationManagerCompat field, so on
            // Android O and later the post in this branch goes through the platform manager.
            // Creating a channel that already exists leaves its importance as it was.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null)
            {
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_logo)
                    .setNumber(++unreadCount)
                    .setContentTitle(contentTitle)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);

            if (notificationManager != null)
            {
                notificationManager.notify(notificationId++, mBuilder.build());
            }
        }
        else
        {
            // Before Android O the channel id is ignored and PRIORITY_HIGH decides how the
            // notification shows; posting uses the compat manager fetched above.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_logo)
                    .setContentTitle(contentTitle)
                    .setNumber(++unreadCount)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);

            notificationManager.notify(notificationId++, mBuilder.build());
        }

        try
        {
            // Runs after the notification is posted; any exception here is printed and does not
            // undo the post.
            ShortcutBadger.applyCount(getApplicationContext(), unreadCount);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
