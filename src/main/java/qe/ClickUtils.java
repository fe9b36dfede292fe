package qe;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Store of the click marks that {@link throttle.ClickThrottle} compares against: kept in memory
 * and, once {@link #init(Context)} has opened the app's click file, written through to it so a mark
 * outlives the process.
 */
public class ClickUtils {

    public static final String PREFS_NAME = "click_marks";

    public static final ConcurrentHashMap<String, Long> marks = new ConcurrentHashMap<>();
    public static volatile SharedPreferences store;

    public static synchronized void init(Context context) {
        store = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Clearing first makes the marks match the file after a second init.
        marks.clear();
        for (String key : store.getAll().keySet()) {
            // Entries are read as longs, the type putMark writes.
            marks.put(key, store.getLong(key, 0L));
        }
    }

    /**
     * The time (ms since the epoch) of the last mark under this key, 0 when none.
     */
    public static long getMark(String key) {
        Long time = marks.get(key);
        return time == null ? 0L : time;
    }

    public static void putMark(String key, long time) {
        // Memory is updated first, so a read right after sees the mark even before apply lands or
        // without init.
        marks.put(key, time);
        // The store is read once into a local, so a concurrent init cannot swap it between the
        // check and the use.
        SharedPreferences sp = store;
        if (sp != null) {
            sp.edit().putLong(key, time).apply();
        }
    }
}
