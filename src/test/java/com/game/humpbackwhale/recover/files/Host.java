package com.game.humpbackwhale.recover.files;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** What a device has and the Robolectric host leaves out, set up once per test. */
public final class Host {

    private Host() {
    }

    /**
     * Maps the app's uid to its package (all-files access looks it up) and mounts a shared
     * storage volume; returns the storage root the app scans.
     */
    public static File device() {
        Application app = RuntimeEnvironment.getApplication();
        // All-files access looks up the package for this uid, and the host has no such mapping
        // until this call.
        shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        // Adds a shared storage volume and marks it mounted.
        ShadowEnvironment.addExternalDir("storage");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // The folder may not exist on the host yet.
        root.mkdirs();
        return root;
    }
}
