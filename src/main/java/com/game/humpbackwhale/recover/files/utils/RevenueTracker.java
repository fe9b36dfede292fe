package com.game.humpbackwhale.recover.files.utils;

import android.content.Context;

import db.TimeUtils;
import prefs.PrefsHelper;

/**
 * Sums the ad revenue (in micros) earned on the current day, under RecoverPrefs' adDayLtv keys;
 * the sum restarts on a new day.
 */
public class RevenueTracker {

    public static volatile RevenueTracker instance;

    public static RevenueTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (RevenueTracker.class) {
                if (instance == null) instance = new RevenueTracker();
            }
        }
        return instance;
    }

    public synchronized void addRevenue(long micros) {
        long now = System.currentTimeMillis();
        long dayTotal = 0L;
        // The stored time is that of the last addition. If it was not today, the old total is
        // dropped and the sum starts again from this amount. A missing time reads as 0, which is
        // never today.
        if (TimeUtils.isToday(PrefsHelper.get(RecoverPrefs.adDayLtvTimeKey, 0L))) {
            dayTotal = PrefsHelper.get(RecoverPrefs.adDayLtvKey, 0L);
        }
        PrefsHelper.put(RecoverPrefs.adDayLtvKey, dayTotal + micros);
        PrefsHelper.put(RecoverPrefs.adDayLtvTimeKey, now);
    }
}
