/*
 * Runs as a foreground service that keeps a MediaHandler running and listens for restored files.
 * onCreate creates the notification channels, goes to the foreground with a loading text, starts
 * the handler, registers itself as listener and starts a thirty-minute timer. onScanFinished swaps
 * the foreground text to a running message. Each restored file shows a push notification, posts a
 * "delete_file" event and restarts the timer, so the reminder only fires after thirty minutes with
 * no restore.
 */
package com.game.humpbackwhale.recover.files.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.notification.NotifyMsgManager
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.utils.IntervalTimer
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs
import com.whale.restore.handler.MediaHandler
import com.jeremyliao.liveeventbus.LiveEventBus
import entity.FileItem

class DeleteService : Service(), MediaHandler.RestoreListener {

    val mediaHandler by lazy {
        MediaHandler(this.applicationContext)
    }
    /**
     * 1000 ms × 60 × 30 gives 1,800,000 ms, which is thirty minutes.
     */
    val interval = 1000 * 60 * 30L
    var timer: IntervalTimer? = null

    override fun onFileRestored(data: FileItem) {
        NotifyMsgManager.getInstance(this).showPushNotification(data.protectPath, data.fileType);
        // Observers of "delete_file" receive true as a signal to refresh.
        LiveEventBus.get("delete_file", Any::class.java).post(true)
        timer?.restart()
    }

    override fun onScanFinished() {
        NotifyMsgManager.getInstance(this).startServiceForeground(
            this,
            getString(R.string.notification_service_running)
        );
    }

    fun startTimer() {
        timer = object : IntervalTimer(interval, 1000L) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if (RecoverPrefs.getInstance().isSettingNotify) {
                    NotifyMsgManager.getInstance(this@DeleteService.applicationContext)
                        .showPushWithLookButton();
                }
                // Restarting from onFinish makes the timer repeat until onDestroy cancels it.
                this.restart()
            }

        }.start()
    }


    override fun onCreate() {
        super.onCreate()
        NotifyMsgManager.getInstance(this).createChannels().startServiceForeground(
            this,
            getString(R.string.notification_service_loading)
        );
        mediaHandler.startService()
        mediaHandler.setListener(this)
        startTimer()
    }

    override fun onDestroy() {
        // The self-restarting timer and the restore callbacks end with the service.
        timer?.cancel()
        mediaHandler.setListener(null)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a sticky restart this resumes the handler without starting it twice.
        if (!mediaHandler.serviceStarted) {
            mediaHandler.startService()
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
