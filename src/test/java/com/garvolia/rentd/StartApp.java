/*
 * Runs the app as a device launch would and prints what ends up on screen. start finds the
 * launcher activity through the package manager and lets the app's clock run past the splash
 * delay. It then follows on to whatever activity the splash started and hands that window's view
 * tree to print.
 */
package com.garvolia.rentd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's host: `mvn -q test -Dtest=StartApp` starts the backend when nothing answers at
 * base_url, launches the manifest's launcher activity, lets the splash delay pass and prints the
 * screen then shown. Not a test of a job.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startHost();
        // Asks the package manager which activities answer a launcher intent in this package; the
        // first match is taken.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // Advances the main looper's clock four seconds, so delayed posts such as the splash's
        // hand-off run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A finishing activity has started another one, which is built and printed instead.
        Activity shown = activity.isFinishing() ? TestSupport.next(activity) : activity;
        // Real time for network replies on other threads to arrive, then one idle to run the
        // callbacks they posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (title: " + shown.getTitle() + ")");
        print(shown.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first, parents before children. An invisible or gone view is skipped
     * with all its children, and every visible TextView with text, buttons included, prints one
     * indented line.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
