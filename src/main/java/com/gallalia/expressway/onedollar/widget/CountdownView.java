/*
 * A TextView that shows the time left in a countdown and redraws its text on every tick. start
 * stops any timer already running, shows the starting time, and builds a CountdownTimer whose
 * callbacks refresh the text and notify the listeners. The shown time and the last remaining value
 * come only from updateRemainTime. The tick interval is read when a timer is built. Detaching the
 * view from its window stops the timer.
 */
package com.gallalia.expressway.onedollar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件：显示剩余时间（mm:ss，一小时以上为 HH:mm:ss），由 CountdownTimer 驱动。
 * 每个间隔回调一次 OnCountdownTickListener，结束时先回调一次剩余 0，再回调 OnCountdownEndListener。
 */
public class CountdownView extends TextView {
    private static final long DEFAULT_INTERVAL = 1000L;

    private CountdownTimer timer;
    /**
     * Never negative. start(interval, listener) reads it as the starting value.
     */
    private long remainTime;
    /**
     * Read only when a timer is built, so changing it affects the next start and not a timer
     * already running.
     */
    private long tickInterval = DEFAULT_INTERVAL;
    private OnCountdownEndListener endListener;
    private OnCountdownTickListener tickListener;

    public CountdownView(Context context) {
        // A new view shows 00:00 until a time is set.
        super(context);
        updateRemainTime(0);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateRemainTime(0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateRemainTime(0);
    }

    /**
     * 从 millis 开始倒计时；millis <= 0 时立即结束。
     */
    public void start(long millis) {
        // The old timer is cancelled first, so its callbacks cannot overwrite the text or fire the
        // listeners for the new countdown.
        stop();
        updateRemainTime(millis);
        timer = new CountdownTimer(millis, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateRemainTime(millisUntilFinished);
                if (tickListener != null) {
                    tickListener.onCountdownTick(CountdownView.this, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                updateRemainTime(0);
                if (tickListener != null) {
                    tickListener.onCountdownTick(CountdownView.this, 0);
                }
                if (endListener != null) {
                    endListener.onCountdownEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    /**
     * 从 setRemainTime 设置的剩余时间开始倒计时，每 interval 毫秒回调 listener。
     */
    public void start(long interval, OnCountdownTickListener listener) {
        setOnCountdownTickListener(interval, listener);
        start(remainTime);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setRemainTime(long millis) {
        updateRemainTime(millis);
    }

    /**
     * 只刷新显示的剩余时间，不启动计时。
     */
    public void updateRemainTime(long millis) {
        remainTime = Math.max(0, millis);
        // Rounds up to whole seconds. For example, 1500 ms gives (1500+999)/1000 = 2, shown as
        // 00:02, and 1 ms still shows 00:01, so 00:00 appears only when no time is left.
        long seconds = (remainTime + 999) / 1000;
        long hours = seconds / 3600;
        // For example, 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, shown
        // as 01:02:05. Below an hour the display tops out at 59:59.
        if (hours > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /**
     * 每 interval 毫秒回调一次；下次 start 时生效。
     */
    public void setOnCountdownTickListener(long interval, OnCountdownTickListener listener) {
        // An interval of zero or less is ignored and the previous interval is kept, but the
        // listener is still replaced; passing null removes it.
        if (interval > 0) {
            tickInterval = interval;
        }
        tickListener = listener;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownTickListener listener) {
        setOnCountdownTickListener(interval, listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the timer would keep running and keep setting text on a view that is no
        // longer shown.
        stop();
    }

    public interface OnCountdownEndListener {
        void onCountdownEnd(CountdownView cv);
    }

    public interface OnCountdownTickListener {
        void onCountdownTick(CountdownView cv, long remainTime);
    }
}
