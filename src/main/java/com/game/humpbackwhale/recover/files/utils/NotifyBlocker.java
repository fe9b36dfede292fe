package com.game.humpbackwhale.recover.files.utils;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Gates for the app's own notifications and for starting a foreground service.
 */
public class NotifyBlocker {

    /**
     * The reminder notifications are held back while the user is in the app, and when the user has
     * turned the app's notifications off.
     */
    public static boolean isBlocked() {
        // In the foreground they are blocked even when notifications are on.
        if (AppUtils.isAppForeground()) {
            return true;
        }
        return !NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    /**
     * From Android 12 a foreground service may only be started while the app is in the foreground
     * (the same gate NotifyMsgManager applies before startForeground).
     */
    public static boolean canStartForeground() {
        // Only the foreground state is checked, on every Android version.
        return AppUtils.isAppForeground();
    }
}
