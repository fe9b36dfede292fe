package com.game.humpbackwhale.recover.files.utils;

import java.util.Calendar;

/**
 * Date helpers in the device's time zone.
 */
public class DateUtil {

    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Calendar days from the date of {@code from} to the date of {@code to}: 0 on the same day, 1
     * on the next day, negative when {@code to} is earlier. A day with a daylight-saving shift
     * still counts as one.
     */
    public static long daysBetween(long from, long to) {
        // Across a spring-forward day the two midnights are 23 hours apart: 23 / 24 ≈ 0.96, which
        // rounds to 1.
        return Math.round((startOfDay(to) - startOfDay(from)) / (double) DAY_MS);
    }

    public static long startOfDay(long millis) {
        // Uses the default time zone as it is at each call.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
