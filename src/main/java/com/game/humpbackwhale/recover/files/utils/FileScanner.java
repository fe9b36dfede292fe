/*
 * Walks storage on the ShareHelper executor and turns matching files into ScanFileBean records for
 * listeners. There are three kinds of scan. Type scans (scanByType, scanByTypeAndTime) reset the
 * shared counters and results through startTypeScan, and a newer scan retires an older one by scan
 * id. scanJunk walks RecoverPrefs.appName for big files or package and download files and reports
 * to one listener. scanDirectory runs under its own searching flag and keeps its own list. In each
 * scan, the FileFilter passed to FileTypes.traverse does the filtering, reporting and counting
 * inside accept. The class also keeps the list selection state in a SparseBooleanArray.
 */
package com.game.humpbackwhale.recover.files.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.SparseBooleanArray;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.FileUtils;
import com.game.humpbackwhale.recover.files.App;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;

import task.ErrorConsumer;
import task.FileTask;
import task.ResultConsumer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import prefs.PrefsHelper;

/**
 * Holds one shared scan state: a single instance, static scan flags and per-scan counters that
 * each type scan resets before it starts its background traversal.
 */
public class FileScanner {

    /**
     * Volatile so the double-checked read in getInstance sees a fully published reference.
     */
    public static volatile FileScanner instance;
    /**
     * Static and read by accept for every file, so it holds the type of the latest type scan, not
     * the one a traversal was started with. Set only by startTypeScan.
     */
    public static String fileTypeFilter = "";
    /**
     * Static flag shared by both type scans. It is set true when a task starts running and cleared
     * on completion or error. Setting it false from outside makes the running type scan refuse
     * files.
     */
    public static boolean scanning = false;
    public static boolean searching = false;
    /**
     * Number of files recorded by the current type scan. It feeds onProgress and onScanFinished
     * and is compared against maxCount.
     */
    public int scannedCount;
    public Context context;
    public int videoCount = 0;
    /**
     * Read only by scanJunk. Type scans and scanDirectory ignore it.
     */
    public boolean cancelled = false;
    /**
     * Cap on scannedCount for type scans, where 0 means no cap. It is not reset by startTypeScan.
     */
    public int maxCount;
    /**
     * audioCount, photoCount and videoCount enforce the per-kind caps of an "allType" scan and are
     * zeroed by startTypeScan.
     */
    public int audioCount = 0;
    public int photoCount = 0;
    /**
     * Bumped by each type scan. A traversal whose id is no longer the latest refuses every further
     * file and reports nothing, so it cannot touch the state of the scan that replaced it.
     */
    public volatile int scanId;

    /**
     * Null until the first type scan, because startTypeScan creates a new list each time instead
     * of clearing the old one.
     */
    public List<ScanFileBean> scanResults;

    /**
     * CopyOnWriteArrayList, so the background threads can iterate while the UI adds or removes
     * listeners without a ConcurrentModificationException.
     */
    public List<ScanListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Double-checked singleton. Only the application context of the first caller is kept, so the
     * instance holds no activity after its screen is gone.
     */
    public static FileScanner getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FileScanner.class) {
                if (instance == null) {
                    instance = new FileScanner();
                    instance.context = activity.getApplicationContext();
                }
            }
        }
        return instance;
    }
    /**
     * Writes the static flag, so it affects every caller of the singleton.
     */
    public void setScanning(boolean scanning) {
        FileScanner.scanning = scanning;
    }

    public boolean isScanning() {
        return FileScanner.scanning;
    }
    public void clearListeners() {
        listeners.clear();
    }
    /**
     * onPathScanned is called only by scanJunk. onScanFinished receives scannedCount from type
     * scans, the found-list size from scanDirectory, and -1 from scanJunk.
     */
    public interface ScanListener {
        void onFileFound(ScanFileBean fileBean);

        void onPathScanned(String path);

        void onProgress(int count);

        void onScanFinished(int count);
    }

    /**
     * 取消扫描任务
     */
    public void cancel() {
        // Only scanJunk checks this flag. scanJunk sets it back to false when its task begins, so
        // a cancel issued before that task runs is lost.
        cancelled = true;
    }
    public void addListener(ScanListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }
    /**
     * Listeners hear about the bean before it enters scanResults. This runs on the executor
     * thread, so listener code must hand off any UI work itself.
     */
    public final void notifyAndAddBean(ScanFileBean fileBean) {
        for (ScanListener l : listeners) {
            l.onFileFound(fileBean);
        }
        scanResults.add(fileBean);
    }
    /**
     * Like buildFileBean, but it uses "/" as the parent name when the file has no parent.
     */
    public final ScanFileBean createTrackedBean(String fileType, File file) {
        ScanFileBean bean = new ScanFileBean();
        bean.setFileType(fileType);
        bean.setFileExtension(FileUtils.getFileExtension(file));
        bean.setFileName(FileUtils.getFileName(file));
        bean.setFilePath(file.getPath());
        bean.setFileSize(file.length());
        bean.setFileDate(file.lastModified());

        if (file.getParentFile() != null) {
            bean.setFileParentName(file.getParentFile().getName());
        } else {
            bean.setFileParentName("/");
        }

        return bean;
    }
    /**
     * Used by scanJunk. When the file has no parent, the parent name is an empty string;
     * createTrackedBean uses "/" instead.
     */
    public final ScanFileBean buildFileBean(String fileType, File file) {
        ScanFileBean fileBean = new ScanFileBean();
        fileBean.setFileType(fileType);
        fileBean.setFileExtension(FileUtils.getFileExtension(file));
        fileBean.setFileName(FileUtils.getFileName(file));
        fileBean.setFilePath(file.getPath());
        fileBean.setFileSize(file.length());
        fileBean.setFileDate(file.lastModified());

        if (file.getParentFile() != null) {
            fileBean.setFileParentName(file.getParentFile().getName());
        } else {
            fileBean.setFileParentName("");
        }

        return fileBean;
    }

    /**
     * Keyed by list position. Only selected positions are stored, and each stored value is true.
     */
    public final SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * 设置指定索引的item的选中状态，没有选中的item，isChecked=false
     */
    public void setItemSelected(int position, boolean isChecked) {

        // Deselecting deletes the key instead of storing false, so selectedPositions.size() equals
        // the number of selected items.
        if (isChecked) {
            selectedPositions.put(position, true);
        } else {
            selectedPositions.delete(position);
        }
    }

    /**
     * 设置扫描设置的最大文件数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 最大数量没有到达时算成功
     */
    public boolean isUnderLimit() {
        // A maxCount of 0 means there is no limit.
        if (maxCount == 0) {
            return true;
        }
        // Example: with maxCount 100, a scannedCount of 99 gives true and the file may be
        // recorded; at 100 it gives false and every later file is refused.
        return maxCount > scannedCount;
    }

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        FileScanner.searching = searching;
    }

    /**
     * Same effect as clearListeners.
     */
    public void resetListeners() {
        listeners.clear();
    }
    /**
     * Returns the live list. A new type scan replaces it, so a caller holding the old reference
     * keeps the previous scan's results.
     */
    public List<ScanFileBean> getResults() {
        return scanResults;
    }
    public void clearSelection() {
        selectedPositions.clear();
    }

    /**
     * 指定路径递归遍历指定类型类型的所有文件
     */
    public void scanByType(final String dirPath, final String type) {
        // A repeat request for the same type while a scan is running is ignored. A different type
        // goes ahead and resets the shared results and counters; the scan already running then
        // stops at its next file and reports nothing.
        if (scanning && type.equals(fileTypeFilter)) {
            return;
        }
        // Runs on the caller's thread before the task is queued, so the counters and the results
        // list are already reset when execute returns.
        final int id = startTypeScan(type);
        ShareHelper.getInstance(context).getExecutor().execute(new FileTask<File>() {
            @Override
            public void run() {
                // scanning becomes true only once the task actually starts on the executor, not
                // when it is queued.
                setScanning(true);
                FileTypes.traverse(dirPath, new FileFilter() {
                            @Override
                            public boolean accept(File file) {


                                // Checked first, so once the cap is reached every further file is
                                // refused at once.
                                if (!isUnderLimit()) {
                                    return false;
                                }

                                // Clearing the static scanning flag from outside, or a newer
                                // scan starting, makes every remaining file get refused. The
                                // traversal itself still runs to its end.
                                if(!scanning || id != scanId){
                                    return false;
                                }
                                //1. 如果file为空；2. 如果file为文件夹；
                                if (file == null || file.isDirectory()) {
                                    return false;
                                }

                                // A substring test on the whole path, so any file under a folder
                                // whose name contains RecoverFiles is skipped as well.
                                if(file.getPath().contains("RecoverFiles")){
                                    return false;
                                }


                                //小于1KB的文件一律视为垃圾文件
                                if (file.length() < RecoverPrefs.KILOBYTE) {
                                    return false;
                                }

                                // Runs before the type match, so every file of at least 1 KB that
                                // reaches this point adds to the scan size, whether or not it is
                                // recorded.
                                if(!PrefsHelper.getBoolean(RecoverPrefs.KEY_IS_UPLOAD, Boolean.FALSE)){
                                    RecoverPrefs.getInstance().addScanSize(FileUtils.getLength(file));
                                }


                                // With a single-type filter, a file of another kind fails each of
                                // these checks and the "allType" branch, and ends at return false.
                                if (fileTypeFilter.equals("photoType") && FileTypes.isPhoto(file)) {
                                    ScanFileBean fileBean = createTrackedBean("photoType", file);
                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);
                                    return true;
                                }

                                if (fileTypeFilter.equals("videoType") && FileTypes.isVideo(file)) {
                                    ScanFileBean fileBean = createTrackedBean("videoType", file);
                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);

                                    return true;
                                }
                                if (fileTypeFilter.equals("audioType") && FileTypes.isAudio(file)) {
                                    ScanFileBean fileBean = createTrackedBean("audioType", file);
                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);
                                    return true;
                                }
                                if (fileTypeFilter.equals("documentType") && FileTypes.isDocument(file)) {
                                    ScanFileBean fileBean = createTrackedBean("documentType", file);
                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);
                                    return true;
                                }



                                // "allType" caps each kind separately: 8 photos, 1 audio, 5
                                // videos. Each scan resets the photo, audio and video counters
                                // when it starts.
                                if(fileTypeFilter.equals("allType")){

                                    ScanFileBean fileBean = null;
                                    // The else-if order gives photo priority over audio and audio
                                    // over video. Example: the ninth photo has photoCount 8, so
                                    // the photo branch fails; it is then tested as audio and video
                                    // and, matching neither, returns false.
                                    if (FileTypes.isPhoto(file) && photoCount < 8) {
                                        fileBean = createTrackedBean("photoType", file);
                                        photoCount+=1;
                                    }else if (FileTypes.isAudio(file) && audioCount < 1) {
                                        fileBean = createTrackedBean("audioType", file);
                                        audioCount+=1;
                                    }else if (FileTypes.isVideo(file) && videoCount < 5) {
                                        fileBean = createTrackedBean("videoType", file);
                                        videoCount+=1;
                                    }
                                    if(fileBean == null){
                                        return false;
                                    }

                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);
                                    return true;
                                }

                                // A filter value outside the known types records nothing.
                                return false;
                            }

                            // Listener exceptions are swallowed, so a throwing listener stops the
                            // progress loop for the listeners after it but does not abort the
                            // traversal.
                            void updateProgress(File file) {

                                try {
                                    if (file != null) {
                                        scannedCount++;
                                    }
                                    for (int i = 0; i < listeners.size(); i++) {
                                        listeners.get(i).onProgress(scannedCount);
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                        }, true
                );
            }
        }).onError(new ErrorConsumer<Throwable>() {
            // Only the current scan may clear scanning and report; a replaced scan's error is
            // dropped.
            @Override
            public void accept(Throwable e) {
                if (id == scanId) {
                    handleError(e);
                }
            }
        }).onSuccess(new ResultConsumer<Void>() {
            @Override
            public void accept(Void unused) {

            }
        }).onComplete(new ResultConsumer<Void>() {
            @Override
            public void accept(Void unused) {

                // Runs after the task ends, whether it succeeded or failed. After an error,
                // handleError has already sent onScanFinished, so listeners may be notified twice.
                // A scan replaced by a newer one reports nothing.
                if (id != scanId) {
                    return;
                }
                // Cleared only for the current scan, so a replaced scan does not stop its
                // successor.
                setScanning(false);

                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onScanFinished(scannedCount);
                    }
                }

            }
        });
    }

    /**
     * Clears scanning, then gives every listener the count reached so far as the final result.
     */
    public final void handleError(Throwable e) {

        setScanning(false);

        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) != null) {
                listeners.get(i).onScanFinished(scannedCount);
            }
        }

    }

    /**
     * 递归遍历应用目录，按类型查找大文件或垃圾文件
     */
    public void scanJunk(final String scanKind, final ScanListener listener) {
        // Shares the executor with the type scans. It uses no scan id and does not touch
        // scannedCount or scanResults.
        ShareHelper.getInstance(context).getExecutor().execute(new FileTask<File>() {
            @Override
            public void run() {
                // Reset when the task starts running, not when scanJunk is called.
                cancelled = false;
                FileTypes.traverse(RecoverPrefs.appName, new FileFilter() {
                            @Override
                            public boolean accept(File file) {

                                //是否触发了取消任务
                                if (cancelled) {
                                    return false;
                                }

                                //1. 如果file为空；2. 如果file为文件夹；
                                if (file == null || file.isDirectory()) {
                                    return false;
                                }


                                //小于1KB的文件一律视为垃圾文件
                                if (file.length() < RecoverPrefs.KILOBYTE) {
                                    return false;
                                }
                                if (listener != null) {
                                    // Reported for every file of at least 1 KB before the scan
                                    // kind is checked, so it tracks traversal progress rather than
                                    // hits.
                                    listener.onPathScanned(file.getPath());
                                }
                                //判断大文件
                                if (scanKind.equals("bigFile")) {

                                    // Pauses for 1 ms on each file of at least 1 KB in bigFile
                                    // mode.
                                    SystemClock.sleep(1);

                                    // The threshold is 10 MiB, which is 10,485,760 bytes. Example:
                                    // an 8 MB file returns false, and a 12 MB file is reported.
                                    if (file.length() < 1024 * 1024 * 10) {
                                        return false;
                                    }

                                    if (listener != null) {
                                        // The scan kind string "bigFile" is stored as the bean's
                                        // file type.
                                        ScanFileBean fileBean = buildFileBean(scanKind, file);
                                        listener.onFileFound(fileBean);
                                    }
                                    return true;
                                }


                                //判断安装包及垃圾文件
                                if (scanKind.equals("junkType")) {

                                    // Only paths containing ".apk" or the string from PathUtils.getExternalDownloadsPath() are
                                    // kept. The check is a substring test on the whole path, not
                                    // on the extension.
                                    if (!file.getPath().contains(".apk") && !file.getPath().contains(PathUtils.getExternalDownloadsPath())) {
                                        return false;
                                    }

                                    // The path is parsed as an archive. If it cannot be parsed,
                                    // getPackageArchiveInfo returns null and the file is skipped.
                                    if (file.getPath().contains(".apk")) {
                                        PackageManager pm = App.getInstance().getPackageManager();
                                        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
                                        if (packageInfo == null) {
                                            return false;
                                        }
                                        // Archives flagged as system apps or updated system apps
                                        // are excluded.
                                        int flag = packageInfo.applicationInfo.flags;
                                        if ((flag & ApplicationInfo.FLAG_SYSTEM) > 0 || (flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
                                            return false;
                                        }
                                    }

                                    // Each later match overwrites an earlier one, so the priority
                                    // is apk, then audio, video, photo, and document last.
                                    // Example: a file that is both photo and video ends up as
                                    // "videoType".
                                    String type = "documentType";
                                    if (FileTypes.isPhoto(file)) {
                                        type = "photoType";
                                    }

                                    if (FileTypes.isVideo(file)) {
                                        type = "videoType";
                                    }

                                    if (FileTypes.isAudio(file)) {
                                        type = "audioType";
                                    }

                                    if (FileTypes.isApk(file)) {
                                        type = "appType";
                                    }

                                    if (listener != null) {
                                        ScanFileBean fileBean = buildFileBean(type, file);
                                        listener.onFileFound(fileBean);
                                    }

                                    return true;
                                }
                                return false;
                            }


                        }, true
                );

            }
        }).onError(new ErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) {

                // scanJunk keeps no count, so -1 is reported as the final value.
                if (listener != null) {
                    listener.onScanFinished(-1);
                }
            }
        }).onComplete(new ResultConsumer<Void>() {
            @Override
            public void accept(Void unused) {
                if (listener != null) {
                    listener.onScanFinished(-1);
                }
            }
        });
    }

    /**
     * Uses the separate searching flag instead of scanning, so it can run alongside a type scan.
     * It keeps its own list and count, leaving the type scan's scannedCount and scanResults alone.
     */
    public void scanDirectory(final String path, final ScanListener listener) {


        // A new list for each call, captured by the task, so concurrent directory searches do not
        // share results.
        final List<ScanFileBean> found = new ArrayList<>();
        ShareHelper.getInstance(context).getExecutor().execute(new FileTask<File>() {
            @Override
            public void run() {

                // Static flag, so another call to scanDirectory or setSearching(false) affects
                // this search as well.
                setSearching(true);
                FileTypes.traverse(path, new FileFilter() {
                    @Override
                    public boolean accept(File file) {

                        // Clearing searching makes every remaining file get refused.
                        if (!isSearching()) {
                            return false;
                        }


                        //1. 如果file为空；2. 如果file为文件夹；
                        if (file == null || file.isDirectory()) {
                            return false;
                        }

                        //小于1KB的文件一律视为垃圾文件
                        if (file.length() < RecoverPrefs.KILOBYTE) {
                            return false;
                        }

                        // 如果是媒体
                        if (FileTypes.isPhoto(file)) {
                            ScanFileBean fileBean = createTrackedBean("photoType", file);
                            if (listener != null) {
                                listener.onFileFound(fileBean);
                            }
                            found.add(fileBean);
                            updateProgress(file);
                            return true;
                        } else if (FileTypes.isVideo(file)) {
                            ScanFileBean fileBean = createTrackedBean("videoType", file);
                            if (listener != null) {
                                listener.onFileFound(fileBean);
                            }
                            found.add(fileBean);
                            updateProgress(file);
                            return true;
                        } else if (FileTypes.isAudio(file)) {
                            ScanFileBean fileBean = createTrackedBean("audioType", file);
                            if (listener != null) {
                                listener.onFileFound(fileBean);
                            }
                            found.add(fileBean);
                            updateProgress(file);
                            return true;
                        } else if (FileTypes.isApk(file)) {
                            ScanFileBean fileBean = createTrackedBean("appType", file);
                            if (listener != null) {
                                listener.onFileFound(fileBean);
                            }
                            found.add(fileBean);
                            updateProgress(file);
                            return true;
                        }

                        return false;
                    }

                    // A field of this filter instance, so each search counts from zero
                    // independently of scannedCount.
                    int searchedCount;

                    void updateProgress(File file) {
                        try {
                            if (file != null) {
                                searchedCount++;
                            }
                            if (listener != null) {
                                listener.onProgress(searchedCount);
                            }
                        } catch (Exception ignore) {

                        }
                    }
                }, false);

            }
        }).onError(new ErrorConsumer<Throwable>() {
            // No onComplete is registered here, so each of onError and onSuccess clears searching
            // and reports found.size() itself.
            @Override
            public void accept(Throwable e) {
                // On failure the listener still gets onScanFinished, with what was found so far.
                setSearching(false);
                if (listener != null) {
                    listener.onScanFinished(found.size());
                }
            }
        }).onSuccess(new ResultConsumer<Void>() {
            @Override
            public void accept(Void unused) {
                setSearching(false);
                if (listener != null) {
                    listener.onScanFinished(found.size());
                }
            }
        });
    }


    /**
     * Resets the shared results and counters for a new type scan and returns its id, which
     * retires any type scan still running.
     */
    private int startTypeScan(String type) {
        // The id moves first, so the old traversal refuses files before the new list exists.
        int id = ++scanId;
        // Static, so a type scan still running starts to match files against this new type.
        fileTypeFilter = type;
        scannedCount = 0;
        photoCount = 0;
        audioCount = 0;
        videoCount = 0;
        // A new list rather than clear(), so lists already handed out by getResults are not
        // emptied.
        scanResults = new ArrayList<>();
        // The running scan size total restarts at zero for each type scan.
        RecoverPrefs.scanSizeTotal = 0;
        return id;
    }

    /**
     * 按类型递归遍历指定路径下满足修改时间条件的文件
     */
    public void scanByTypeAndTime(final String dirPath, final String type, final Long startTime, final Long endTime) {
        // Same guard as scanByType: a repeat of the running type is ignored, and a different type
        // replaces the running scan.
        if (scanning && type.equals(fileTypeFilter)) {
            return;
        }
        final int id = startTypeScan(type);
        ShareHelper.getInstance(context).getExecutor().execute(new FileTask<File>() {
            @Override
            public void run() {
                // Written directly instead of through setScanning; the effect is the same.
                scanning = true;
                FileTypes.traverse(dirPath, new FileFilter() {
                            @Override
                            public boolean accept(File file) {
                                // This test runs before the directory check, so it applies to
                                // folders too. It keeps files with lastModified ≥ endTime −
                                // startTime. Example: with startTime 1000 and endTime 5000,
                                // lastModified 3000 gives 4000 < 5000 and the file is refused,
                                // while lastModified 4500 gives 5500 and the file is kept.
                                if (file.lastModified() + startTime < endTime) {
                                    return false;
                                }

                                if(!scanning || id != scanId){
                                    // Throws instead of returning false, so the traversal is
                                    // aborted. handleScanError sees this exception type and does
                                    // not send onScanFinished; a scan replaced by a newer one
                                    // does not reach handleScanError at all.
                                    throw new ScanInterruptedException();
                                }

                                //如果file为文件夹
                                if (file.isDirectory()) {
                                    return false;
                                }

                                // A substring test on the whole path, as in scanByType.
                                if(file.getPath().contains("RecoverFiles")){
                                    return false;
                                }

                                //小于1KB的文件一律视为垃圾文件
                                if (file.length() < RecoverPrefs.KILOBYTE) {
                                    return false;
                                }

                                // Adds to the scan size before the type match, as in scanByType.
                                if(!PrefsHelper.getBoolean(RecoverPrefs.KEY_IS_UPLOAD, Boolean.FALSE)){
                                    RecoverPrefs.getInstance().addScanSize(FileUtils.getLength(file));
                                }


                                // The type matching and the "allType" caps below work the same way
                                // as in scanByType.
                                if (fileTypeFilter.equals("photoType") && FileTypes.isPhoto(file)) {
                                    ScanFileBean fileBean = createTrackedBean("photoType", file);
                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);

                                    return true;
                                }

                                if (fileTypeFilter.equals("videoType") && FileTypes.isVideo(file)) {
                                    ScanFileBean fileBean = createTrackedBean("videoType", file);
                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);
                                    return true;
                                }
                                if (fileTypeFilter.equals("audioType") && FileTypes.isAudio(file)) {
                                    ScanFileBean fileBean = createTrackedBean("audioType",file);
                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);
                                    return true;
                                }
                                if (fileTypeFilter.equals("documentType") && FileTypes.isDocument(file)) {
                                    ScanFileBean fileBean = createTrackedBean("documentType", file);
                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);
                                    return true;
                                }



                                if(fileTypeFilter.equals("allType")){

                                    ScanFileBean fileBean = null;
                                    if (FileTypes.isPhoto(file) && photoCount < 8) {
                                        fileBean = createTrackedBean("photoType", file);
                                        photoCount+=1;
                                    }else if (FileTypes.isAudio(file) && audioCount < 1) {
                                        fileBean = createTrackedBean("audioType", file);
                                        audioCount+=1;
                                    }else if (FileTypes.isVideo(file) && videoCount < 5) {
                                        fileBean = createTrackedBean("videoType", file);
                                        videoCount+=1;
                                    }

                                    if(fileBean == null){
                                        return false;
                                    }

                                    notifyAndAddBean(fileBean);
                                    updateProgress(file);
                                    return true;
                                }

                                return false;
                            }

                            // Exceptions are swallowed here as in scanByType, so a failing
                            // listener does not abort the traversal.
                            void updateProgress(File file) {

                                try {
                                    if (file != null) {
                                        scannedCount++;
                                    }

                                    for (int i = 0; i < listeners.size(); i++) {
                                        listeners.get(i).onProgress(scannedCount);
                                    }

                                } catch (Exception ignore) {
                                }
                            }
                        }, true
                );
            }
        }).onError(new ErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Only the current scan reacts. A scan interrupted because it was replaced has a
                // stale id and is ignored here.
                if (id == scanId) {
                    handleScanError(e);
                }
            }
        }).onSuccess(new ResultConsumer<Void>() {
            @Override
            public void accept(Void unused) {
                // Clears scanning only when the scan is still current. onComplete then sends the
                // final count.
                if (id == scanId) {
                    setScanning(false);
                }
            }
        }).onComplete(new ResultConsumer<Void>() {
            @Override
            public void accept(Void unused) {

                if (id != scanId) {
                    return;
                }
                setScanning(false);

                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onScanFinished(scannedCount);
                    }
                }
            }
        });
    }

    /**
     * A non-static inner class, so each instance is tied to a FileScanner. accept creates it
     * through the implicit enclosing instance.
     */
    public class ScanInterruptedException extends RuntimeException {
        public ScanInterruptedException() {
            super();
        }

        public ScanInterruptedException(String message) {
            super(message);
        }

        public ScanInterruptedException(String message, Throwable cause) {
            super(message, cause);
        }

        public ScanInterruptedException(Throwable cause) {
            super(cause);
        }
    }


    /**
     * Always clears scanning. Interruptions are treated as a deliberate stop, and any other error
     * gives every listener the count reached so far.
     */
    public final void handleScanError(Throwable e) {
        setScanning(false);
        if (e instanceof ScanInterruptedException) {

        } else {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onScanFinished(scannedCount);
                }
            }
        }

    }

    /**
     * Carries whether anything is selected and how many items are, for example 3 when positions 0,
     * 2 and 5 are in selectedPositions.
     */
    public interface ResultCallback {
        void onResult(boolean hasSelection, int selectedCount);
    }

}
