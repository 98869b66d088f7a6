package com.pelnelia.szr.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * Supports pausing/resuming.
 */
public abstract class CountdownTimer {

    /**
     * Total duration of the countdown in millis.
     */
    private long totalMillis;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long intervalMillis;

    private long remainingMillis;

    private static final int MSG_TICK = 1;

    private static final int MSG_PAUSE = 2;

    /**
     * @param millisTotal            The number of millis in the future from the call
     *                               to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                               is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long, int)} callbacks.
     */
    public CountdownTimer(long millisTotal, long countDownInterval) {
        totalMillis = millisTotal;
        intervalMillis = countDownInterval;
        remainingMillis = totalMillis;
    }

    /**
     * Moves the countdown without firing a callback. Example: total 10000 and percent 25 leave
     * 7500 ms.
     */
    public final void seekToPercent(final int percent) {
        synchronized (this) {
            remainingMillis = (100 - percent) * totalMillis / 100;
        }
    }

    /**
     * Drops pending ticks, so neither onTick nor onFinish fires until start or resume.
     */
    public final void cancel() {
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_PAUSE);
    }

    /**
     * Queues a tick at the front, so it runs before any other pending message and already
     * subtracts one interval.
     */
    public final void resume() {
        handler.removeMessages(MSG_PAUSE);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_TICK));
    }

    /**
     * Ticks are removed and none are queued again until resume or start.
     */
    public final void pause() {
        handler.removeMessages(MSG_TICK);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_PAUSE));
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public boolean isRunning() {
        return remainingMillis != totalMillis && remainingMillis > 0;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     * @param percent             The percent of time already elapsed.
     */
    public abstract void onTick(long millisUntilFinished, int percent);

    /**
     * Callback fired when count down finish.
     */
    public abstract void onFinish();

    /**
     * Start the countdown.
     */
    public synchronized CountdownTimer start() {
        // A countdown that has not moved or has run out starts again; a running one is left alone.
        if (!isRunning()) {
            // restart from the beginning once finished
            if (remainingMillis <= 0) {
                remainingMillis = totalMillis;
            }
            // totalMillis must not be zero since it is the divisor. Example: total 10000 and 7500
            // left give 25 percent.
            onTick(remainingMillis, new Long(100 * (totalMillis - remainingMillis) / totalMillis).intValue());
            handler.removeMessages(MSG_TICK);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), intervalMillis);
        }
        return this;
    }

    /**
     * Created with no looper, so it is bound to the constructing thread's looper, and all
     * callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                if (msg.what == MSG_TICK) {
                    // Example: total 2500 and interval 1000 tick at 1500 (40%), then 500 is left,
                    // so a 500 ms wait follows and remaining ends at -500 before onFinish.
                    remainingMillis -= intervalMillis;
                    if (remainingMillis <= 0) {
                        onFinish();
                    } else if (remainingMillis < intervalMillis) {
                        // no tick, just delay till done
                        sendMessageDelayed(obtainMessage(MSG_TICK), remainingMillis);
                    } else {
                        onTick(remainingMillis, new Long(100 * (totalMillis - remainingMillis) / totalMillis).intValue());
                        sendMessageDelayed(obtainMessage(MSG_TICK), intervalMillis);
                    }
                } else if (msg.what == MSG_PAUSE) {
                    // nothing
                }
            }
        }
    };
}
