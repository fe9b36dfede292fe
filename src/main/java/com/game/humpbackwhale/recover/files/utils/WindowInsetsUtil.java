package com.game.humpbackwhale.recover.files.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar helpers. Two operations under the names the screens call:
 * <ul>
 * <li>colour the status bar: {@link #setStatusBar(Activity, int, boolean)},
 * {@link #setStatusBarColor(Activity, int, boolean)};</li>
 * <li>lay the content under a transparent status bar and move one view clear of it, by top padding
 * ({@link #applyStatusBarPadding}, {@link #applyInsetsPadding}, {@link #setupWindowInsets}) or by
 * giving a placeholder view the bar's height ({@link #applyStatusBarView},
 * {@link #setStatusBar(Activity, Window, View, boolean)}).</li>
 * </ul>
 * The boolean is the light status bar mode: true gives dark icons for a light background.
 */
public class WindowInsetsUtil {

    public static void setStatusBar(Activity activity, int color, boolean light) {
        Window window = activity.getWindow();
        // The colour takes effect only while FLAG_TRANSLUCENT_STATUS is clear and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setLightStatusBar(window, light);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean light) {
        setStatusBar(activity, color, light);
    }

    public static void applyStatusBarPadding(Activity activity, View view, boolean light) {
        layoutUnderStatusBar(activity.getWindow(), light);
        padTopByStatusBar(view);
    }

    public static void applyInsetsPadding(Activity activity, View view, boolean light) {
        applyStatusBarPadding(activity, view, light);
    }

    public static void setupWindowInsets(Activity activity, View view, boolean light) {
        applyStatusBarPadding(activity, view, light);
    }

    public static void applyStatusBarView(Activity activity, View statusBarView, boolean light) {
        layoutUnderStatusBar(activity.getWindow(), light);
        sizeToStatusBar(statusBarView);
    }

    /**
     * The same for a dialog's own window (a full-screen popup over the activity).
     */
    public static void setStatusBar(Activity activity, Window window, View statusBarView, boolean light) {
        // A null window falls back to the activity's own.
        layoutUnderStatusBar(window != null ? window : activity.getWindow(), light);
        sizeToStatusBar(statusBarView);
    }

    /**
     * Transparent status bar with the content drawn under it; the navigation bar keeps its place.
     */
    @SuppressWarnings("deprecation")
    public static void layoutUnderStatusBar(Window window, boolean light) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // These are ORed into the current flags, so flags already set are kept. LAYOUT_FULLSCREEN
        // draws the content under the status bar, and LAYOUT_STABLE keeps the insets the same when
        // bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        setLightStatusBar(window, light);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    /**
     * Adds the status bar height to the view's own top padding, each time insets arrive.
     */
    public static void padTopByStatusBar(final View view) {
        if (view == null) return;
        // The padding is read once, before any insets arrive, and each dispatch sets the top to
        // that value plus the bar. A top of 16 with a 24 px bar stays 40 however often insets
        // come. Call this once per view, since a second call would start from the padded value.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                v.setPadding(left, top + statusBar, right, bottom);
                // The insets are returned unconsumed, so the children still receive them.
                return insets;
            }
        });
        // This dispatches now if the view is attached; otherwise the insets arrive on attach.
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Gives the placeholder view the status bar's height, each time insets arrive.
     */
    public static void sizeToStatusBar(final View view) {
        if (view == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                ViewGroup.LayoutParams params = v.getLayoutParams();
                // setLayoutParams requests a layout, so it is called only when the height differs.
                // A view without layout params is left as it is.
                if (params != null && params.height != statusBar) {
                    params.height = statusBar;
                    v.setLayoutParams(params);
                }
                return insets;
            }
        });
        ViewCompat.requestApplyInsets(view);
    }
}
