package com.game.humpbackwhale.recover.keep;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.notification.NotifyMsgManager;
import keepalive.KeepAliveManager;

/**
 * Keeps the app's process running. Started as a foreground service it shows the ongoing notification
 * with the photo / video / audio shortcuts; the system restarts it after killing it.
 */
public class KeepService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system restarts a sticky service the intent is null, so the notification is
        // shown again in that case too.
        if (intent == null || intent.getBooleanExtra(KeepAliveManager.EXTRA_FOREGROUND, false)) {
            NotifyMsgManager.getInstance(this).createChannels().startFileForeground(this);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
