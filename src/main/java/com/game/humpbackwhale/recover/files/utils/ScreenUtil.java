package com.game.humpbackwhale.recover.files.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read once from the first screen.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    /**
     * Until this runs, all three are 0. A later rotation or resize shows here only if this runs
     * again.
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
