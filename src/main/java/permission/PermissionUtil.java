package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

/**
 * Whether a permission is held. MANAGE_EXTERNAL_STORAGE (all-files access) is a settings switch
 * from Android 11; before that it stands for the read and write storage permissions.
 */
public class PermissionUtil {

    /**
     * The literal matches Manifest.permission.MANAGE_EXTERNAL_STORAGE.
     */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    public static boolean isGranted(Context context, String permission) {
        if (MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later only the all-files switch counts. The read and write
                // grants are not consulted.
                return Environment.isExternalStorageManager();
            }
            // The recursion goes one level deep, since neither of these is
            // MANAGE_EXTERNAL_STORAGE.
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
