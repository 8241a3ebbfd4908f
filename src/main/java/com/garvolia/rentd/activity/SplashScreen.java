/*
 * Shows the splash layout for three seconds and starts the country load through Common, then calls
 * common.intentDashBoard. The delayed step runs on this activity's Handler, which onDestroy clears
 * of all posted work.
 */
package com.garvolia.rentd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.UnCaughtException;

public class SplashScreen extends AppCompatActivity {
    private Common common = null;
    private DatabaseHelper databaseHelper = null;
    private int loginCount = 0;
    private Activity activity = null;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        activity = this;

        common = new Common(this);
        databaseHelper = new DatabaseHelper(this);
        common.changeStatusBarColorSplash(activity);
        // callCommonAPI catches and prints any exception from getAllCountries, so a failure there
        // does not stop the delayed step.
        callCommonAPI();

        // Delay in milliseconds before the next screen is opened.
        int SPLASH_TIME_OUT = 3000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The login count is read when the delay ends, not at creation. Both branches make
                // the same call, so its value does not change where the app goes.
                loginCount = databaseHelper.getLoginCount();
                if (loginCount > 0) {
                    common.intentDashBoard(activity);
                } else {
                    common.intentDashBoard(activity);
                }
            }
        }, SPLASH_TIME_OUT);
        // Installed after the delayed post, as the default handler for uncaught exceptions in
        // every thread from here on.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void callCommonAPI() {
        try {
            common.getAllCountries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
