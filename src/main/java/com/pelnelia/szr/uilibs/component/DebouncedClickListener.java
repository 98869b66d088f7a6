package com.pelnelia.szr.uilibs.component;

import android.view.View;

/**
 * Click listener that drops clicks coming too close after the previous one,
 * unless it was created with ignoreInterval set.
 */
public abstract class DebouncedClickListener implements View.OnClickListener
{
    private static final int MIN_CLICK_INTERVAL_MS = 300;
    private static final int DEBOUNCE_INTERVAL_MS = 1000;

    /**
     * Shared by every instance, so a click on one listener throttles all others. Both checks
     * update it only when they let the click through; while clicks are globally disabled only the
     * 1000 ms check does, so that it measures from the previous click.
     */
    private static long lastClickTime;
    private static boolean globalClickEnabled = true;

    private boolean ignoreInterval = false;
    private boolean clicking = false;

    public static boolean isWithinMinInterval() {
        long now = System.currentTimeMillis();
        // A difference of zero or less, such as the same millisecond or a clock set back, counts
        // as outside the window.
        if(0 < now - lastClickTime && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        } else {
            if(globalClickEnabled) {
                lastClickTime = now;
            }
            return false;
        }
    }

    public static boolean isDebounceIntervalElapsed() {
        long now = System.currentTimeMillis();
        if(0 < now - lastClickTime && now - lastClickTime < DEBOUNCE_INTERVAL_MS) {
            return false;
        } else {
            lastClickTime = now;
            return true;
        }
    }

    public DebouncedClickListener() {
        super();
    }

    public DebouncedClickListener(boolean ignoreInterval) {
        super();
        this.ignoreInterval = ignoreInterval;
    }

    public static void enableClicks() {
        globalClickEnabled = true;
    }

    public static void setClicksEnabled(boolean enabled) {
        globalClickEnabled = enabled;
    }

    @Override
    public synchronized void onClick(View v) {
        if(!clicking) {
            clicking = true;
            // ignoreInterval skips both time checks. The 1000 ms check runs only while clicks are
            // globally disabled.
            if(ignoreInterval || !isWithinMinInterval()) {
                if(ignoreInterval || globalClickEnabled || isDebounceIntervalElapsed()) {
                    onSingleClick(v);
                }
                clicking = false;
            } else {
                clicking = false;
            }
        }
    }

    public abstract void onSingleClick(View v);
}
