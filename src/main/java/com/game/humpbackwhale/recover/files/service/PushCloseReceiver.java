/*
 * Cancels the notification whose id arrives as the "requestCode" extra and logs a push-close
 * analytics event.
 */
package com.game.humpbackwhale.recover.files.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsLogger;

public class PushCloseReceiver extends BroadcastReceiver {
    public static final String TAG = "PushCloseReceiver";
    public static final String ACTION_PUSH_CLOSE = "com.action.push.close";

    @Override
    public void onReceive(Context context, Intent intent) {
        int requestCode = intent.getIntExtra("requestCode", -1);
        // Without the extra the default -1 is returned, so nothing is cancelled or logged.
        if (requestCode == -1) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(requestCode);
        AnalyticsLogger.getInstance(context).logEventWithParam(AnalyticsLogger.NOTIFY_PUSH, "close");
    }
}
