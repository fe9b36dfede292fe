package com.game.humpbackwhale.recover.files.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * File kinds by extension, directory walking, and copying files out to the gallery or the
 * recover folder with a media scan.
 */
public class FileTypes {

    /**
     * Entries are lowercase, matching what extensionOf returns.
     */
    public static final Set<String> PHOTO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    public static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "3gpp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "ts", "mpg", "mpeg"));
    public static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "wav", "aac", "m4a", "flac", "ogg", "oga", "opus", "amr", "wma", "mid", "midi"));
    public static final Set<String> DOCUMENT_EXTENSIONS = new HashSet<>(Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "csv", "odt", "ods",
            "odp", "wps", "epub"));

    /**
     * Hands every file and folder under dir (dir itself excluded) to the filter. Folders are
     * entered whatever the filter answers; with recursive false only dir's own entries are seen. An
     * exception thrown by the filter ends the walk and reaches the caller.
     */
    public static void traverse(String dir, FileFilter filter, boolean recursive) {
        if (TextUtils.isEmpty(dir)) return;
        File root = new File(dir);
        // A missing path or a plain file gives no calls at all.
        if (!root.isDirectory()) return;
        Deque<File> folders = new ArrayDeque<>();
        // Used as a stack: the walk is depth-first, in whatever order listFiles gives.
        folders.push(root);
        while (!folders.isEmpty()) {
            File[] children = folders.pop().listFiles();
            // listFiles gives null for a folder that cannot be read; it is skipped without notice.
            if (children == null) continue;
            for (File child : children) {
                // The filter's answer is ignored; folders reach it too.
                filter.accept(child);
                if (recursive && child.isDirectory()) {
                    folders.push(child);
                }
            }
        }
    }

    public static String extensionOf(File file) {
        if (file == null) return "";
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "a.JPG" gives "jpg", "name." and "name" give "", ".nomedia" gives "nomedia", and
        // "a.tar.gz" gives "gz".
        if (dot < 0 || dot == name.length() - 1) return "";
        // Locale.ROOT keeps "I" from lowering to a dotless i under a Turkish locale.
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isPhoto(File file) {
        return PHOTO_EXTENSIONS.contains(extensionOf(file));
    }

    public static boolean isVideo(File file) {
        return VIDEO_EXTENSIONS.contains(extensionOf(file));
    }

    public static boolean isAudio(File file) {
        return AUDIO_EXTENSIONS.contains(extensionOf(file));
    }

    public static boolean isDocument(File file) {
        return DOCUMENT_EXTENSIONS.contains(extensionOf(file));
    }

    public static boolean isApk(File file) {
        return "apk".equals(extensionOf(file));
    }

    /**
     * Adds the file to the media store through the media scanner. With wait true it returns only
     * once the scanner is done with the file (at most 10 seconds), so call it off the main thread
     * then.
     */
    public static void insertMedia(String path, boolean wait, Context context) {
        if (TextUtils.isEmpty(path) || context == null) return;
        final CountDownLatch latch = new CountDownLatch(1);
        // The application context, so the pending scan does not hold on to an activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        latch.countDown();
                    }
                });
        if (wait) {
            try {
                // After 10 seconds it returns anyway; whether the scan finished is not reported.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Rescans one path so the gallery shows the file as it now is. A null or empty path is
     * ignored.
     */
    public static void refreshMedia(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null) return;
        // No callback: this returns before the scan has run.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * Copies the photo into Pictures/RecoverFiles and scans it. Returns the new path, or "" on
     * failure.
     */
    public static String savePhotoToGallery(Context context, String path) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RecoverPrefs.KEY_RECOVER_FILES);
        return saveInto(context, path, dir, true);
    }

    /**
     * Copies the video into Movies/RecoverFiles and scans it. Returns the new path, or "" on
     * failure.
     */
    public static String saveVideoToGallery(Context context, String path) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                RecoverPrefs.KEY_RECOVER_FILES);
        return saveInto(context, path, dir, true);
    }

    /**
     * Copies the file into the RecoverFiles folder of the storage root (a folder the scans skip)
     * and scans it. With rename true an existing file of the same name is kept and the copy gets a
     * time prefix; with false it is overwritten. Returns the new path, or "" on failure.
     */
    public static String saveFileToCustomPath(String path, boolean rename, Context context) {
        File dir = new File(RecoverPrefs.appName, RecoverPrefs.KEY_RECOVER_FILES);
        return saveInto(context, path, dir, rename);
    }

    public static String saveInto(Context context, String path, File dir, boolean rename) {
        if (TextUtils.isEmpty(path)) return "";
        File source = new File(path);
        if (!source.isFile()) return "";
        File target = new File(dir, source.getName());
        // With rename false an existing file of that name is overwritten.
        if (rename && target.exists()) {
            // "a.jpg" becomes "<current millis>_a.jpg"; that new name is not checked again.
            target = new File(dir, System.currentTimeMillis() + "_" + source.getName());
        }
        if (!copyFile(source, target)) return "";
        refreshMedia(context, target.getPath());
        return target.getPath();
    }

    /**
     * Copies source to target, making target's folders; a partly written target is removed.
     * Copying a file onto itself leaves it as it is.
     */
    public static boolean copyFile(File source, File target) {
        // Opening the target for writing would empty the source when both are the same file.
        if (source.getAbsoluteFile().equals(target.getAbsoluteFile())) return source.isFile();
        File parent = target.getParentFile();
        // An existing folder is fine here; mkdirs would report false for it.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        boolean copied = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            // Copies 64 KiB at a time.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // A failed copy leaves no target file behind.
        if (!copied) {
            target.delete();
        }
        return copied;
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }
}
