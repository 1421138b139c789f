/*
 * Counts down a fixed duration by reposting a tick message to a Handler, calling onTick with the
 * time left and onFinish once an end time on the elapsed-realtime clock is reached. start and
 * resume both go through startTimer, which fixes the absolute end time and sends the first tick at
 * once; each tick then schedules the next. pause records the remaining time and drops pending
 * ticks, and cancel sets a flag that the handler checks before doing anything. All state is
 * guarded by the timer's monitor, which the handler also takes.
 */
package com.gallalia.expressway.onedollar.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时
 *
 */
public abstract class CountdownTimer {

    /**
     * Total countdown duration in millis.
     */
    private final long totalMillis;

    private final long countDownInterval;

    /**
     * Absolute end time on the elapsed-realtime clock; each tick derives the time left from it
     * rather than summing intervals, so late ticks do not accumulate drift.
     */
    private long stopTime;

    private long pausedRemaining;

    private boolean cancelled = false;

    private boolean paused = false;


    public CountdownTimer(long millisInFuture, long countDownInterval) {
        // Intervals over one second get 15 ms of extra duration, e.g. 60000 ms at 2000 ms
        // intervals becomes 60015 ms; at 1000 ms or less the duration is unchanged.
        if (countDownInterval > 1000L) {
            millisInFuture += 15L;
        }
        this.totalMillis = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        cancelled = true;
        mHandler.removeMessages(MSG_TICK);
    }

    public synchronized final void pause() {
        if (!cancelled && !paused) {
            paused = true;
            pausedRemaining = stopTime - SystemClock.elapsedRealtime();
            mHandler.removeMessages(MSG_TICK);
        }
    }

    public synchronized final void resume() {
        if (!cancelled) {
            if (paused) {
                paused = false;
                startTimer(pausedRemaining);
            }
        }
    }

    /**
     * Start the countdown.
     */
    public synchronized final void start() {
        startTimer(totalMillis);
    }

    /**
     * Zero or negative time calls onFinish synchronously with no tick; otherwise any pending tick
     * is removed first so a restart never runs two tick chains at once.
     */
    private synchronized CountdownTimer startTimer(final long millis) {
        cancelled = false;
        if (millis <= 0) {
            onFinish();
        } else {
            stopTime = SystemClock.elapsedRealtime() + millis;
            mHandler.removeMessages(MSG_TICK);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    private static final int MSG_TICK = 1;

    // handles counting down
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                } else if (paused) {
                    return;
                }
                final long millisLeft = stopTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to complete, skip to next interval
                    while (delay < 0)
                    {
                        delay += countDownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

}
