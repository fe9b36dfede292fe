package db;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers in the device's time zone.
 */
public class TimeUtils {

    /**
     * The current time in the given pattern, e.g. "HH:mm".
     */
    public static String formatNow(String pattern) {
        // A new formatter is made on every call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * True when the time (ms since the epoch) falls on today's local date.
     */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Compares year and day of year in the local zone. A time of 0 falls in 1970, so it is
        // never today.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
