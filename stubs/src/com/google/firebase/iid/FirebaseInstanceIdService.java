/*
 * Stand-in for Firebase instance ids (the served builds need AndroidX, which clashes with the
 * support library): the service the push service starts when it has made a token; starting it
 * hands the token over through onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This stub calls onTokenRefresh on every start, while Firebase calls it only when the
        // token changes.
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
