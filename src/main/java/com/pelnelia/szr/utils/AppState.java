/*
 * Keeps a process-wide list of open Activity instances so callers can finish them by class, finish
 * all of them or all but one, and ask whether a class is present, closing or on top. pushActivity
 * adds an entry at the end and finishActivity removes it, so the last element is the newest pushed
 * activity. The finishing loops walk from the end toward index 0 because finishActivity removes
 * from the same list, and walking backward keeps the indices still to visit valid. isActivityOnTop
 * does not read the list; it asks the system ActivityManager for the top of the running task.
 */
package com.pelnelia.szr.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.pelnelia.szr.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AppState {

    /**
     * Singleton holder, created on the first getInstance call.
     */
    private static AppState instance;
    /**
     * Static and shared by every caller; stays null until the first pushActivity and keeps push
     * order, oldest first.
     */
    private static ArrayList<Activity> activities;

    private AppState() {

    }

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * A null argument is ignored. The entry is removed even if the activity was already finishing.
     * ArrayList.remove drops only the first matching entry, so an activity pushed twice leaves one
     * copy behind.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Logger.d(activity.getClass().toString() + " not finising , finish it");
                activity.finish(); 
            } 
            activities.remove(activity);
        }
    }

    public void finishActivitiesOfClass(Class<? extends Activity> clazz) {
        // Class.equals matches the exact class only, so subclasses of clazz are left open.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) != null) {
                if (activities.get(i).getClass().equals(clazz)) {
                    finishActivity(activities.get(i));
                }
            }
        }
    }

    /**
     * Returns false as soon as one instance of the exact class is found that is not finishing;
     * returns true when there is no such instance or every instance is already finishing.
     */
    public boolean isActivityClosed(Class<? extends Activity> clazz) {
        if (!ResourceUtils.isListEmpty(activities)) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i) != null) {
                    if (activities.get(i).getClass().equals(clazz)) {
                        if (!activities.get(i).isFinishing()) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    public boolean hasActivity(Class<? extends Activity> clazz) {
        if (!ResourceUtils.isListEmpty(activities)) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i) != null && activities.get(i).getClass().equals(clazz)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * An exception thrown while finishing one activity is printed and ends the loop, so the
     * activities before it in the list stay open.
     */
    public void finishAllActivities() {
        try {

            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i) != null)
                    finishActivity(activities.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing was ever pushed or the list is empty.
     */
    public Activity getTopActivity() {
        if (activities != null && activities.size() >= 1)
            return activities.get(activities.size() - 1);
        return null;
    }

    /**
     * Compares the fully qualified class name with the top activity of the most recent running
     * task. Returns false when there is no application instance.
     */
    public boolean isActivityOnTop(Class<? extends Activity> clazz) {
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
            String top = task.get(0).topActivity.getClassName();
            if (TextUtils.equals(top, clazz.getName()))
                return true;
        }
        return false;
    }

    public void pushActivity(Activity activity) {
        if (activities == null)
            activities = new ArrayList<Activity>();
        activities.add(activity);

    }

    /**
     * Every instance of the exact class exclude is kept, and all others are finished from newest
     * to oldest.
     */
    public void finishOtherActivities(Class<? extends Activity> exclude) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).getClass().equals(exclude)) {
                finishActivity(activities.get(i));
            }
        }
    }
}
