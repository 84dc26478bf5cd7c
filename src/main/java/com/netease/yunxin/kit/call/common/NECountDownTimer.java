/*
 * Runs one countdown at a time on the main looper. It calls onTick with the remaining milliseconds
 * about once a second and calls onFinish once the end time has passed. Starting a new countdown
 * cancels the running one.
 */
package com.netease.yunxin.kit.call.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main looper, one tick a second, until the time runs out or cancel().
 */
public class NECountDownTimer {
    private static final long TICK_MILLIS = 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable current;

    public void start(final String callId, final long millis, final TimerNotify notify) {
        cancel();
        // The deadline is fixed on the uptime clock, and each tick measures what is left against
        // it, so late ticks do not push the end back.
        final long end = SystemClock.uptimeMillis() + millis;
        current = new Runnable() {
            @Override
            public void run() {
                long rest = end - SystemClock.uptimeMillis();
                if (rest <= 0) {
                    // Cleared before onFinish, so a start() made from onFinish keeps its new
                    // runnable.
                    current = null;
                    notify.onFinish();
                    return;
                }
                notify.onTick(callId, rest);
                // onTick may have cancelled this countdown.
                if (current == this) {
                    // The wait is capped at the time left. With 2500 ms the ticks come at about
                    // 2500, 1500 and 500 ms left, and the last wait of 500 ms reaches onFinish.
                    handler.postDelayed(this, Math.min(TICK_MILLIS, rest));
                }
            }
        };
        // The first tick is posted without a delay, so it reports the full time.
        handler.post(current);
    }

    public void cancel() {
        if (current != null) {
            handler.removeCallbacks(current);
            current = null;
        }
    }

    public interface TimerNotify {
        void onTick(String callId, long restTime);

        void onFinish();
    }
}
