package app.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Schedules NotifyMsgManager's timed and periodic notifications on the main looper. A new schedule
 * of a type replaces the one pending for that type. The notifications keep their own time gates
 * (timed: at most one per 10 minutes, periodic: one per 5 minutes).
 */
public class NotifyScheduler {

    /**
     * One timed notification, 10 minutes after scheduling (the receiver schedules it at screen off).
     */
    public static final int TYPE_TIMED = 1;
    /**
     * A periodic notification every 5 minutes.
     */
    public static final int TYPE_PERIODIC = 2;

    public static final long TIMED_DELAY_MS = NotifyMsgManager.ONE_MINUTE_MS * 10;
    public static final long PERIODIC_INTERVAL_MS = NotifyMsgManager.ONE_MINUTE_MS * 5;

    public static volatile NotifyScheduler instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable timedRunnable;
    public Runnable periodicRunnable;

    public static NotifyScheduler getInstance() {
        if (instance == null) {
            synchronized (NotifyScheduler.class) {
                if (instance == null) instance = new NotifyScheduler();
            }
        }
        return instance;
    }

    public synchronized void schedule(Context context, int type) {
        final Context appContext = context.getApplicationContext();
        if (type == TYPE_TIMED) {
            if (timedRunnable != null) handler.removeCallbacks(timedRunnable);
            timedRunnable = new Runnable() {
                @Override
                public void run() {
                    NotifyMsgManager.getInstance(appContext).showTimedNotification();
                }
            };
            handler.postDelayed(timedRunnable, TIMED_DELAY_MS);
        } else if (type == TYPE_PERIODIC) {
            if (periodicRunnable != null) handler.removeCallbacks(periodicRunnable);
            periodicRunnable = new Runnable() {
                @Override
                public void run() {
                    NotifyMsgManager.getInstance(appContext).showPeriodicNotification();
                    handler.postDelayed(this, PERIODIC_INTERVAL_MS);
                }
            };
            handler.postDelayed(periodicRunnable, PERIODIC_INTERVAL_MS);
        }
    }
}
