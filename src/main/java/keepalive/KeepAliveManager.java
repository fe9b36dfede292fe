package keepalive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.game.humpbackwhale.recover.files.utils.NotifyBlocker;

import k6.ServiceUtils;

/**
 * Starts the services that keep the app's process running.
 */
public class KeepAliveManager {

    /**
     * Double-checked locking. volatile makes the fully built manager visible to other threads
     * before they skip the lock.
     */
    public static volatile KeepAliveManager instance;
    public final Context appContext;

    public KeepAliveManager(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        this.appContext = context.getApplicationContext();
    }

    public static KeepAliveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) instance = new KeepAliveManager(context);
            }
        }
        return instance;
    }

    /**
     * Starts the service unless it already runs. With foreground true it is started as a
     * foreground service (from Android 12 only while the app is in the foreground, as the system
     * allows); otherwise as a plain service.
     */
    public void startService(Class<? extends Service> serviceClass, boolean foreground) {
        // A running service is left alone and gets no second start command.
        if (ServiceUtils.isServiceRunning(appContext, serviceClass.getName())) return;
        Intent intent = new Intent(appContext, serviceClass);
        intent.putExtra(EXTRA_FOREGROUND, foreground);
        try {
            // Before Android 8 there is no foreground start call, so a foreground request falls
            // through to the plain start.
            if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 12 a foreground start the blocker refuses is skipped quietly
                // instead of reaching the system and throwing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !NotifyBlocker.canStartForeground()) {
                    return;
                }
                ContextCompat.startForegroundService(appContext, intent);
            } else {
                appContext.startService(intent);
            }
        } catch (IllegalStateException e) {
            // A background start the system refuses.
            e.printStackTrace();
        }
    }

    public static final String EXTRA_FOREGROUND = "keep_foreground";
}
