/*
 * Receives Firebase token refresh callbacks, fetches the current registration token from
 * FirebaseInstanceId and hands it to Session.setFCMToken. Only fixed text is logged.
 */
package com.garvolia.rentd.receiver;

import android.util.Log;

import com.garvolia.rentd.common.Session;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFireBaseInstanceIDService extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
        super.onTokenRefresh();
        System.out.println("calling");
        // Whatever getToken returns, null included, is passed to the session unchanged.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("refreshedToken received");
        Log.d("fcm", "token refreshed");
        Session session = new Session(getApplicationContext());
        session.setFCMToken(refreshedToken);
    }
}
