/*
 * A plain JUnit test that timestamps the listener's clicks by wall clock with real sleeps, so that
 * the timings are real. Sleeping 1050 ms makes sure earlier taps no longer count.
 */
package com.pelnelia.szr.uilibs.component;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;

/** The app-wide tap debounce that every screen's buttons go through (wall clock). */
public class DebouncedClickListenerTest {

    /**
     * Counts the clicks the listener let through to onSingleClick.
     */
    private int clicks;

    private final DebouncedClickListener listener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            clicks++;
        }
    };

    /**
     * The clicks-enabled flag is static, so it is turned back on after every test.
     */
    @After
    public void enableClicks() {
        DebouncedClickListener.enableClicks();
    }

    @Test
    public void tapsWait300MsAndASecondFromThePreviousTapWhileClicksAreDisabled() throws Exception {
        // Clicks pass: 1, then a tap 100 ms later is dropped.
        Thread.sleep(1050);
        listener.onClick(null);
        Thread.sleep(100);
        listener.onClick(null);
        assertEquals("a double tap counts once", 1, clicks);

        Thread.sleep(1050);
        // With clicks disabled, the tap 400 ms after the first one is dropped, but a tap 1100 ms
        // after it passes.
        DebouncedClickListener.setClicksEnabled(false);
        listener.onClick(null);
        Thread.sleep(400);
        listener.onClick(null);
        assertEquals("while a screen starts, a tap 400 ms after the last is dropped", 2, clicks);
        Thread.sleep(700);
        listener.onClick(null);
        assertEquals(3, clicks);
    }
}
