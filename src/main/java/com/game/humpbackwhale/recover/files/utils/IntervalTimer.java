package com.game.humpbackwhale.recover.files.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper: {@link #onTick(long)} every interval with the time left, then
 * {@link #onFinish()}. Unlike CountDownTimer it can be restarted, also from inside onFinish.
 */
public abstract class IntervalTimer {

    public final long millisInFuture;
    public final long intervalMs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long stopTimeInFuture;
    /**
     * True until start; every tick checks it first.
     */
    public boolean cancelled = true;

    public IntervalTimer(long millisInFuture, long intervalMs) {
        this.millisInFuture = millisInFuture;
        this.intervalMs = intervalMs;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (IntervalTimer.this) {
                if (cancelled) return;
                long left = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    // Set before onFinish runs, so a start from inside onFinish is not undone.
                    cancelled = true;
                } else {
                    onTick(left);
                    // With 10,000 ms and a 3,000 ms interval: ticks at about 10,000, 7,000, 4,000
                    // and 1,000 ms left, then onFinish 1,000 ms later.
                    handler.postDelayed(this, Math.min(left, intervalMs));
                    return;
                }
            }
            // Outside the lock, so onFinish does not hold the timer while it runs; onTick still
            // runs under it.
            onFinish();
        }
    };

    public final synchronized IntervalTimer start() {
        // No second tick chain survives a restart.
        handler.removeCallbacks(tick);
        cancelled = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public final synchronized IntervalTimer restart() {
        cancel();
        return start();
    }
}
