package db;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent flags with the mutability flag the running Android version needs.
 */
public class PendingIntentFlags {

    /**
     * Adds FLAG_MUTABLE (Android 12 and later) or FLAG_IMMUTABLE (Android 6 and later) to the
     * flags.
     */
    public static int withMutability(int flags, boolean mutable) {
        if (mutable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return flags | PendingIntent.FLAG_MUTABLE;
            }
            return flags;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
