package k6;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.os.UserManagerCompat;

import java.util.List;

/**
 * Service state checks.
 */
public class ServiceUtils {

    /**
     * True when a service of this fully qualified class name runs in this app. Since Android 8
     * only the app's own services are listed, which is all this asks about.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // Integer.MAX_VALUE asks for every entry. A null list counts as not running.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            // The fully qualified name is compared, so a same-named class in another package does
            // not match.
            if (TextUtils.equals(info.service.getClassName(), className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The services work on the user's files, which can be reached only once the user has unlocked
     * the device since boot.
     */
    public static boolean canStartService(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
