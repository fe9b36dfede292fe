package com.game.humpbackwhale.recover.files.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Copies a file (a protected copy or a found file) to the path it is to be recovered to.
 */
public class FileRecoverer {

    /**
     * Copies source to target, making target's folders, and scans the copy into the media store.
     * The source is kept. Returns true when the copy was written.
     */
    public static boolean recover(Context context, String sourcePath, String targetPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)) return false;
        File source = new File(sourcePath);
        // Folders and missing paths fail here.
        if (!source.isFile()) return false;
        File target = new File(targetPath);
        // copyFile removes a partial target; a source equal to the target counts as done without
        // copying.
        if (!FileTypes.copyFile(source, target)) return false;
        FileTypes.refreshMedia(context, target.getPath());
        return true;
    }
}
