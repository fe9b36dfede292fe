/*
 * Stores each key's bytes as a file named by the key in one directory. Reads return whole files or
 * null, and a failed write is dropped silently.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import app.api.DiskCache;

/**
 * One file per key in a directory; a write goes to a temporary file first so a reader never sees
 * half a file.
 */
public class FileDiskCache implements DiskCache {
    public final File dir;

    public FileDiskCache(File dir) {
        this.dir = dir;
    }

    @Override
    public Object get(String key) {
        if (key == null) {
            return null;
        }
        File file = new File(dir, key);
        // A missing file or a directory entry is a miss.
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void put(String key, byte[] data) {
        if (key == null || data == null) {
            return;
        }
        // The directory is created on the first write. If creation fails, the write is dropped.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File tmp = new File(dir, key + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        File file = new File(dir, key);
        // If the rename fails, the temporary file is deleted and the write is lost.
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }
}
