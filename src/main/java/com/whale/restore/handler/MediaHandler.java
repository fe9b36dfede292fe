package com.whale.restore.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.game.humpbackwhale.recover.files.utils.FileTypes;
import com.whale.restore.room.MediaRestoreDB;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.FileItem;

/**
 * The recycle-bin engine. On start it keeps a copy of every photo and video under DCIM, Pictures,
 * Movies and Download in the app's ".protect" folder, then watches those folders. When a protected
 * file is deleted, its copy becomes a FileItem row in MediaRestoreDB and the listener hears
 * onFileRestored. onScanFinished comes once the first pass is done.
 * <p>
 * All work and every listener call run on the handler's own thread. Which original each copy
 * belongs to is kept in the "media_protect" preferences, so files deleted while the service was
 * not running are found at the next start.
 */
public class MediaHandler {
    public static final String TAG = "MediaHandler";
    public static final String PROTECT_DIR = ".protect";
    public static final String PREFS_NAME = "media_protect";
    /**
     * Prefix of the folder holding a copy that belongs to the recycle bin rather than to a live
     * file; inside it the copy bears the original's file name.
     */
    public static final String DELETED_PREFIX = "del_";
    /** The watched folders are walked again this often, for changes the observers missed. */
    public static final long RESCAN_INTERVAL = 60 * 1000L;
    /**
     * A file is copied once it has been written and closed or moved in. CREATE matters only for
     * new folders.
     */
    public static final int EVENTS = FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO
            | FileObserver.DELETE | FileObserver.MOVED_FROM | FileObserver.DELETE_SELF;

    public interface RestoreListener {
        void onFileRestored(FileItem data);

        void onScanFinished();
    }

    public final Context appContext;
    public volatile boolean serviceStarted;
    public RestoreListener listener;
    public boolean scanFinished;
    public boolean scanFinishReported;
    public HandlerThread thread;
    public Handler handler;
    public File protectDir;
    /** Original path → path of its copy. Touched on the handler thread only. */
    public final Map<String, String> protectedFiles = new HashMap<>();
    public final Map<String, FileObserver> observers = new HashMap<>();

    public MediaHandler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Starts the handler thread and its first pass; a second call does nothing.
     */
    public synchronized void startService() {
        if (serviceStarted) {
            return;
        }
        serviceStarted = true;
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        // Everything after start runs on this thread, so protectedFiles and observers are never
        // touched concurrently.
        handler.post(new Runnable() {
            @Override
            public void run() {
                firstPass();
            }
        });
    }

    /**
     * A listener set after the first pass ended still hears onScanFinished once.
     */
    public void setListener(RestoreListener restoreListener) {
        final boolean report;
        synchronized (this) {
            listener = restoreListener;
            // scanFinishReported makes onScanFinished come once in all, whether firstPass or this
            // call delivers it. The post keeps the call on the handler thread.
            report = restoreListener != null && scanFinished && !scanFinishReported;
            if (report) {
                scanFinishReported = true;
            }
        }
        if (report && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    restoreListener.onScanFinished();
                }
            });
        }
    }

    public void firstPass() {
        // getExternalFilesDir gives null when shared storage is unavailable. In that case scan
        // does nothing, yet onScanFinished still comes.
        protectDir = appContext.getExternalFilesDir(PROTECT_DIR);
        if (protectDir != null && !protectDir.exists()) {
            protectDir.mkdirs();
        }
        // The saved index is loaded before the walk, so originals deleted while the handler was
        // not running are found by checkDeleted.
        loadIndex();
        scan();
        final RestoreListener current;
        synchronized (this) {
            scanFinished = true;
            current = listener;
            if (current != null) {
                scanFinishReported = true;
            }
        }
        if (current != null) {
            current.onScanFinished();
        }
        // The rescan reposts itself, so each pass starts RESCAN_INTERVAL after the previous one
        // ended.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scan();
                handler.postDelayed(this, RESCAN_INTERVAL);
            }
        }, RESCAN_INTERVAL);
    }

    public void scan() {
        if (protectDir == null) {
            return;
        }
        // Deletions are settled before the walk, and the index is written once per pass, at the
        // end.
        checkDeleted();
        for (File root : mediaRoots()) {
            walk(root);
        }
        saveIndex();
    }

    public static List<File> mediaRoots() {
        List<File> roots = new ArrayList<>();
        roots.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        roots.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        roots.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        roots.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        return roots;
    }

    /**
     * Watches the folder and protects its media; hidden folders are skipped.
     */
    public void walk(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        watch(dir);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Hidden files and folders are neither watched nor copied, matching the name check in
            // onFileEvent.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file);
            } else {
                protect(file);
            }
        }
    }

    public void watch(final File dir) {
        final String path = dir.getAbsolutePath();
        // Observers are keyed by path, so the rescans each minute add no second observer to a
        // folder.
        if (observers.containsKey(path)) {
            return;
        }
        FileObserver observer = new FileObserver(path, EVENTS) {
            @Override
            public void onEvent(final int event, final String name) {
                // FileObserver calls onEvent on its own thread. Posting keeps all state on the
                // handler thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Masking with ALL_EVENTS drops flag bits outside the event set, such as
                        // the one marking a folder.
                        onFileEvent(dir, event & FileObserver.ALL_EVENTS, name);
                    }
                });
            }
        };
        observer.startWatching();
        // The map also keeps each observer referenced, because a garbage-collected FileObserver
        // stops reporting.
        observers.put(path, observer);
    }

    public void onFileEvent(File dir, int event, String name) {
        if ((event & FileObserver.DELETE_SELF) != 0) {
            // The watched folder itself is gone. Its observer is dropped so that a folder
            // recreated at this path is watched anew by the next walk. Every entry is then
            // checked, since events for the files inside may not arrive.
            FileObserver observer = observers.remove(dir.getAbsolutePath());
            if (observer != null) {
                observer.stopWatching();
            }
            checkDeleted();
            saveIndex();
            return;
        }
        if (name == null || name.startsWith(".")) {
            return;
        }
        File file = new File(dir, name);
        if ((event & (FileObserver.DELETE | FileObserver.MOVED_FROM)) != 0) {
            // A move out counts as deleting the old path. If the new path is watched, it arrives
            // as MOVED_TO and is protected anew.
            checkDeleted(file.getAbsolutePath());
        } else if (file.isDirectory()) {
            walk(file);
        } else if ((event & (FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO)) != 0) {
            // Copying waits for CLOSE_WRITE or MOVED_TO, never CREATE, so a file still being
            // written is not copied.
            protect(file);
        } else {
            return;
        }
        saveIndex();
    }

    /**
     * Keeps a copy of a photo or video, named after the hash of its path; an up-to-date copy is
     * left as it is.
     */
    public void protect(File file) {
        // Empty files are skipped, so a file created but not yet filled is not recorded.
        if (fileType(file) == FileItem.TYPE_OTHER || file.length() == 0 || protectDir == null) {
            return;
        }
        final String original = file.getAbsolutePath();
        // The same path always maps to the same copy name, so a file rewritten in place replaces
        // its earlier copy.
        File copy = new File(protectDir, EncryptUtils.encryptMD5ToString(original) + "." + FileTypes.extensionOf(file));
        // Length and modification time decide whether the copy is current. setLastModified after
        // the move keeps an unchanged file from being copied again on each rescan.
        if (copy.exists() && copy.length() == file.length() && copy.lastModified() == file.lastModified()) {
            protectedFiles.put(original, copy.getAbsolutePath());
            return;
        }
        File tmp = new File(protectDir, copy.getName() + ".tmp");
        try {
            // The copy is written under a .tmp name and then moved into place, so the final name
            // never holds a partial copy. On failure, the earlier copy and its index entry stay.
            Files.copy(file.toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(tmp.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            copy.setLastModified(file.lastModified());
            protectedFiles.put(original, copy.getAbsolutePath());
        } catch (Exception e) {
            tmp.delete();
            Log.w(TAG, "protect " + original + " failed", e);
        }
    }

    public void checkDeleted() {
        for (String original : new ArrayList<>(protectedFiles.keySet())) {
            checkDeleted(original);
        }
    }

    /**
     * A protected original that is gone goes to the recycle bin; an entry whose copy is gone is
     * dropped.
     */
    public void checkDeleted(String original) {
        String copyPath = protectedFiles.get(original);
        // Nothing happens while the original exists, including when a new file has appeared at the
        // same path.
        if (copyPath == null || new File(original).exists()) {
            return;
        }
        // The entry is removed even when its copy is missing; in that case no row is added.
        protectedFiles.remove(original);
        File copy = new File(copyPath);
        if (!copy.exists()) {
            return;
        }
        // Each deletion gets its own timestamped folder, so deleting the same path twice gives two
        // bin entries. If mkdirs or the rename fails, the row points at the hashed copy where it
        // lies.
        File binDir = new File(copy.getParentFile(), DELETED_PREFIX + System.currentTimeMillis() + "_" + copy.getName());
        File binFile = new File(binDir, new File(original).getName());
        if (!binDir.mkdirs() || !copy.renameTo(binFile)) {
            binFile = copy;
        }
        FileItem item = new FileItem();
        item.protectPath = binFile.getAbsolutePath();
        item.originalPath = original;
        // The type comes from the original name's extension, so it still works after the file is
        // gone.
        item.fileType = fileType(new File(original));
        item.isRecovered = false;
        item.id = MediaRestoreDB.getInstance(appContext).mediaRecordDao().insert(item);
        // The listener is read under the lock but called outside it, on the handler thread.
        final RestoreListener current;
        synchronized (this) {
            current = listener;
        }
        if (current != null) {
            current.onFileRestored(item);
        }
    }

    public SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void loadIndex() {
        protectedFiles.clear();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Values that are not strings are skipped.
            if (entry.getValue() instanceof String) {
                protectedFiles.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    public void saveIndex() {
        // The whole file is cleared and rewritten, so the stored index matches protectedFiles.
        // apply writes to disk asynchronously.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, String> entry : protectedFiles.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * 1 photo, 2 video, 3 other, by extension.
     */
    public static int fileType(File file) {
        return FileTypes.isPhoto(file) ? FileItem.TYPE_PHOTO : FileTypes.isVideo(file) ? FileItem.TYPE_VIDEO : FileItem.TYPE_OTHER;
    }
}
