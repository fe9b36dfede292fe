/*
 * Reacts to screen and clock broadcasts to drive the app's notifications and lazy start-up. While
 * the screen is on, each time tick adds to a minute counter, and every 20 counted ticks a random
 * notification is shown. Screen-off resets the counter, schedules a timed notification job and
 * shows the protect notification, and unlocking runs app initialization once if it has not
 * happened. screenOn and minuteCount live on the receiver instance, so they only carry over
 * between broadcasts handled by the same instance.
 */
package com.game.humpbackwhale.recover.files.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.game.humpbackwhale.recover.files.App;

import app.notification.NotifyMsgManager;
import app.notification.NotifyScheduler;

import qe.ClickUtils;

import prefs.PrefsHelper;

/**
 * 接收系统广播
 */
public class NotifyActionReceiver extends BroadcastReceiver {
    public static final String TAG = "ScreenOnReceiver";
    public int minuteCount = 0;
    public boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no action is ignored before the notification manager is even looked up.
        if (intent.getAction() == null) return;
        NotifyMsgManager notifyMsgManager = NotifyMsgManager.getInstance(context);
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            // Later unlocks skip this once App reports itself initialized; prefs and click
            // utilities are set up and userUnlocked is raised before the initializer runs.
            if (!App.isInitialized()) {
                PrefsHelper.getInstance(context.getApplicationContext()).init();
                ClickUtils.init(context.getApplicationContext());
                App.userUnlocked = true;
                App.initializer.init();
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
            minuteCount = 0;
            // Falls back to the application context if the receiver was handed a null context.
            NotifyScheduler.getInstance().schedule(context == null ? App.getContext().getApplicationContext() : context, NotifyScheduler.TYPE_TIMED);
            notifyMsgManager.showProtectNotification();
        } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            if (screenOn) minuteCount++;
            // Example: with the screen on, 20 ticks take the count from 0 to 20, one notification
            // is shown and the count returns to 0; after screen-off it sits at 0 until the screen
            // comes back on.
            if (minuteCount >= 20) {
                notifyMsgManager.showRandomNotify();
                minuteCount = 0;
            }
        }

    }

}
