package app.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Schedules NotifyMsgManager's timed notification on the main looper. A new schedule replaces the
 * pending one. The notification keeps its own time gate (at most one per 10 minutes).
 */
public class NotifyScheduler {

    /**
     * One timed notification, 10 minutes after scheduling (the receiver schedules it at screen off).
     */
    public static final int TYPE_TIMED = 1;

    public static final long TIMED_DELAY_MS = NotifyMsgManager.ONE_MINUTE_MS * 10;

    public static volatile NotifyScheduler instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable timedRunnable;

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully built
     * instance.
     */
    public static NotifyScheduler getInstance() {
        if (instance == null) {
            synchronized (NotifyScheduler.class) {
                if (instance == null) instance = new NotifyScheduler();
            }
        }
        return instance;
    }

    /**
     * Types other than TYPE_TIMED are ignored. The application context is captured so the delayed
     * runnable holds no activity.
     */
    public synchronized void schedule(Context context, int type) {
        if (type != TYPE_TIMED) return;
        final Context appContext = context.getApplicationContext();
        // Dropping the pending runnable makes a repeat call restart the 10-minute wait instead of
        // queuing a second notification.
        if (timedRunnable != null) handler.removeCallbacks(timedRunnable);
        timedRunnable = new Runnable() {
            @Override
            public void run() {
                NotifyMsgManager.getInstance(appContext).showTimedNotification();
            }
        };
        handler.postDelayed(timedRunnable, TIMED_DELAY_MS);
    }
}
