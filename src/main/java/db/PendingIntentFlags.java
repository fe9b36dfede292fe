package db;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent flags with the mutability flag Android needs (minSdk 24).
 */
public class PendingIntentFlags {

    /**
     * Adds FLAG_IMMUTABLE, or FLAG_MUTABLE on Android 12 and later when mutable.
     */
    public static int withMutability(int flags, boolean mutable) {
        if (!mutable) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        // FLAG_MUTABLE exists only from Android 12. Before that, a PendingIntent without
        // FLAG_IMMUTABLE is mutable already.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | PendingIntent.FLAG_MUTABLE : flags;
    }
}
