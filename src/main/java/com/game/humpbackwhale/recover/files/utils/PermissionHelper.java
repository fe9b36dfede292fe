package com.game.humpbackwhale.recover.files.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import permission.PermissionUtil;

/**
 * Asks for all-files access: on Android 11 and later through the system's all-files-access page,
 * before that through the read and write storage permissions. The answer comes back to the
 * callback once the user returns.
 */
public class PermissionHelper {

    /**
     * Gives each request its own registry key; registering a key again would replace the earlier
     * callback.
     */
    public static final AtomicInteger requestCount = new AtomicInteger();

    public interface Callback {
        /**
         * @param permissions the permissions still missing
         * @param never       true when the system will no longer ask (denied for good)
         */
        void onDenied(List<String> permissions, boolean never);

        void onGranted(List<String> permissions);
    }

    public static void requestManageStorage(final Activity activity, final Callback callback) {
        final List<String> permissions = Collections.singletonList(PermissionUtil.MANAGE_EXTERNAL_STORAGE);
        // Already granted: the callback runs before this method returns, and nothing is shown.
        if (PermissionUtil.isGranted(activity, PermissionUtil.MANAGE_EXTERNAL_STORAGE)) {
            callback.onGranted(permissions);
            return;
        }
        // The activity must be a ComponentActivity; any other fails this cast.
        final ComponentActivity host = (ComponentActivity) activity;
        final String key = "PermissionHelper#" + requestCount.incrementAndGet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A one-slot array so the callback can reach the launcher it is assigned to.
            final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            // The keyed register, unlike registerForActivityResult, may be called after the
            // activity has started, but it is not tied to the lifecycle and must be unregistered
            // by hand.
            launcher[0] = host.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Unregistered first; each launcher answers one request.
                            launcher[0].unregister();
                            // The result code is ignored; the permission itself is checked again.
                            if (PermissionUtil.isGranted(activity, PermissionUtil.MANAGE_EXTERNAL_STORAGE)) {
                                callback.onGranted(permissions);
                            } else {
                                // never is false: the settings page can always be opened again.
                                callback.onDenied(permissions, false);
                            }
                        }
                    });
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            try {
                launcher[0].launch(intent);
            } catch (ActivityNotFoundException e) {
                // Some devices only have the list of all apps.
                launcher[0].launch(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            }
        } else {
            final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = host.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            launcher[0].unregister();
                            List<String> denied = new ArrayList<>();
                            boolean never = false;
                            for (String permission : storage) {
                                // The actual state is read, not the result map, so a permission
                                // granted earlier counts too.
                                if (!PermissionUtil.isGranted(activity, permission)) {
                                    denied.add(permission);
                                    // Denied with no rationale to show means the system will not
                                    // ask again; one such permission makes never true.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                        never = true;
                                    }
                                }
                            }
                            if (denied.isEmpty()) {
                                callback.onGranted(Arrays.asList(storage));
                            } else {
                                callback.onDenied(denied, never);
                            }
                        }
                    });
            launcher[0].launch(storage);
        }
    }
}
