/*
 * Intercepts Toast.makeText: ShadowToast builds the toast, which then gets the framework's
 * transient_notification layout as its view, with the same text set on that layout's
 * android.R.id.message TextView.
 */
package com.garvolia.rentd;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toasts have no view; on the device, an app that targets SDK 29 gets the platform's
 * toast view, which the app styles. This gives the toasts that view, and keeps the text readable.
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        Resources system = Resources.getSystem();
        // The layout id is looked up by name among the system resources, because it belongs to
        // package android and not to the app. It is inflated with no parent.
        toast.setView(LayoutInflater.from(context).inflate(system.getIdentifier("transient_notification", "layout", "android"), null));
        ((TextView) toast.getView().findViewById(android.R.id.message)).setText(text);
        return toast;
    }
}
