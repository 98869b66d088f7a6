package com.pelnelia.szr.utils;

/**
 * The older name of {@link AppState}, the stack of open activities: getInstance() gives that
 * same single instance.
 */
public class ActivityStack {

    private ActivityStack() {
    }

    public static AppState getInstance() {
        return AppState.getInstance();
    }
}
