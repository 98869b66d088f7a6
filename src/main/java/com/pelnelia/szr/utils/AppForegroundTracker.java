/*
 * Guesses when the whole app leaves the foreground from activity lifecycle callbacks. Each pause
 * queues a delayed check on a Handler, and a resume that arrives before the check runs cancels it.
 * Both callbacks share the paused and wasResumed flags and one pending Runnable. No callback
 * arrives until register is called with the Application. The no-argument Handler is created during
 * class initialization, so the first thread that touches the class needs a Looper.
 */
package com.pelnelia.szr.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * Track the foreground state.
 */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks{

    private Handler handler;
    private Runnable pendingCheck;
    /**
     * A switch between activities whose next resume comes within these 500 ms cancels the check,
     * so it is not reported as going to background.
     */
    private final int backgroundDelayMillis = 500;
    private boolean wasResumed = false;
    private boolean paused = true;

    private static AppForegroundTracker INSTANCE = new AppForegroundTracker();
    private static String tag = AppForegroundTracker.class.getSimpleName();

    private AppForegroundTracker(){
        handler = new Handler();
    }

    public static void register(Application app){
        app.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static AppForegroundTracker getInstance(){
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        wasResumed = true;

        if(pendingCheck != null)
            handler.removeCallbacks(pendingCheck);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if(pendingCheck != null)
            handler.removeCallbacks(pendingCheck);

        handler.postDelayed(pendingCheck = new Runnable() {
            @Override
            public void run() {
                // Background is reported only when paused is still true after the delay and a
                // resume has happened since the last report. Clearing wasResumed keeps isResumed
                // false until the next resume.
                if(wasResumed && paused){
                    wasResumed = false;
                    Log.i(tag, "went background");
                }else{
                    Log.i(tag, "still foreground");
                }
            }
        }, backgroundDelayMillis);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public boolean isResumed() {
        return wasResumed;
    }
}
