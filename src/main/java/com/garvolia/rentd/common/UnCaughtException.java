/*
 * The constructor captures whatever default handler is installed. uncaughtException logs the crash
 * tagged with the context's class name, then delegates to that handler. When there was no earlier
 * handler, it kills the process itself and exits with status 10.
 */
package com.garvolia.rentd.common;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it to the handler that was
 * in place before, which ends the process.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public UnCaughtException(Context context) {
        this.context = context;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The screens set a new handler each time; keep the one before the first of ours.
        if (previousHandler instanceof UnCaughtException) {
            // Every instance already stores an unwrapped handler, so one step reaches the first
            // handler that is not ours, and a crash is logged only once.
            previousHandler = ((UnCaughtException) previousHandler).previousHandler;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("UnCaughtException", "Application Crash Handled in " + context.getClass().getSimpleName(), throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
