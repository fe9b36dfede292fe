package throttle;

import java.util.concurrent.TimeUnit;

import qe.ClickUtils;

/**
 * Per-key click debounce. Screens sharing a key share the window.
 */
public class ClickThrottle {

    /**
     * True while less than the given duration has passed since the last {@link #mark(String)} of
     * this key.
     */
    public static boolean isThrottled(TimeUnit unit, long duration, String key) {
        long last = ClickUtils.getMark(key);
        // 0 means never marked, so the first click always passes.
        if (last == 0L) return false;
        long elapsed = System.currentTimeMillis() - last;
        // A negative elapsed time, from a clock set back, never throttles. With a 500 ms window, a
        // click 300 ms after a mark is throttled.
        return elapsed >= 0 && elapsed < unit.toMillis(duration);
    }

    public static void mark(String key) {
        ClickUtils.putMark(key, System.currentTimeMillis());
    }
}
