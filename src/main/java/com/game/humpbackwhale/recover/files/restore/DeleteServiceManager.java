/*
 * Holds one lazily created manager for DeleteService that can stop it, report whether a named
 * service is running, and start it. startService does nothing if the service already runs or
 * ServiceUtils says services cannot be started, and otherwise picks the start call by Android
 * version. It uses App.getContext() rather than the stored application context. Every start or
 * stop failure is caught and printed, so callers never see an exception.
 */
package com.game.humpbackwhale.recover.files.restore;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.game.humpbackwhale.recover.files.App;
import com.game.humpbackwhale.recover.files.service.DeleteService;
import com.game.humpbackwhale.recover.files.utils.NotifyBlocker;

import java.util.Iterator;
import java.util.List;

import k6.ServiceUtils;

public class DeleteServiceManager {
    public static DeleteServiceManager instance;
    public final Context appContext;

    public DeleteServiceManager(Context context) {
        // Storing the application context keeps the long-lived singleton from holding on to an
        // activity.
        this.appContext = context.getApplicationContext();
    }

    public static DeleteServiceManager getInstance(Context context) {
        // Only the first caller's context is used; later calls get the same instance whatever
        // context they pass.
        if (instance == null) instance = new DeleteServiceManager(context);
        return instance;
    }

    public void stopService() {
        try {
            // Stopping a service that is not running is harmless; any exception is swallowed after
            // printing.
            appContext.stopService(new Intent(appContext, DeleteService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断服务是否已开启
     */
    public boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 entries are returned, and on Android 8.0 and later this only lists the
        // caller's own services.
        List<ActivityManager.RunningServiceInfo> services = manager
                .getRunningServices(100);
        Iterator<ActivityManager.RunningServiceInfo> iterator = services
                .iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
            String cls = serviceInfo.service.getClassName();
            // Matches the fully qualified class name; TextUtils.equals also copes with a null
            // name.
            boolean same = TextUtils.equals(cls, className);
            if (same) return true;
        }
        return false;
    }
            /**
             * 开启 Service
             *
             **/
            public void startService () {
                final Context context = App.getContext();
                try {
                    // Uses ServiceUtils' own running check, not isServiceRunning above.
                    if (ServiceUtils.isServiceRunning(context, DeleteService.class.getName()))
                        return;
                    final Intent intent = new Intent(context, DeleteService.class);
                    if (ServiceUtils.canStartService(context)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // On Android 12 and later the service is not started at all when
                            // NotifyBlocker refuses a foreground start.
                            if (NotifyBlocker.canStartForeground()) {
                                ContextCompat.startForegroundService(context, intent);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A service started this way must call startForeground promptly or the
                            // platform stops the app.
                            ContextCompat.startForegroundService(context, intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
