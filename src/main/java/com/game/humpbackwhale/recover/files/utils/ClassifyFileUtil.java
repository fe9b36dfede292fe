package com.game.humpbackwhale.recover.files.utils;

import com.game.humpbackwhale.recover.files.model.ScanFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sorts scanned files into categories: first "all" (every file), then one category per parent
 * folder in the order the folders were first met, and last "other" (files lying directly in the
 * root directory given to the constructor, or with no parent folder).
 */
public class ClassifyFileUtil {

    public final String rootPath;
    public final List<ScanFileBean> allFiles = new ArrayList<>();
    public final LinkedHashMap<String, List<ScanFileBean>> folders = new LinkedHashMap<>();
    public final List<ScanFileBean> otherFiles = new ArrayList<>();

    public ClassifyFileUtil(String rootPath) {
        this.rootPath = rootPath;
    }

    public void clear() {
        allFiles.clear();
        folders.clear();
        otherFiles.clear();
    }

    public void addFile(ScanFileBean file) {
        if (file == null) {
            return;
        }
        // Every non-null file goes into "all" and into exactly one of a folder or "other"; the
        // same file added twice is listed twice.
        allFiles.add(file);
        String parentPath = null;
        if (file.getFilePath() != null) {
            parentPath = new File(file.getFilePath()).getParent();
        }
        String parentName = file.getFileParentName();
        // rootPath is compared as a plain string: with "/storage/emulated/0", the file
        // "/storage/emulated/0/a.jpg" has that parent and goes to "other", but a rootPath ending
        // in "/" never matches.
        if (parentPath == null || parentName == null || parentName.isEmpty() || "/".equals(parentName)
                || parentPath.equals(rootPath)) {
            otherFiles.add(file);
            return;
        }
        // Keyed by the full parent path, so two folders of the same name stay apart.
        List<ScanFileBean> folder = folders.get(parentPath);
        if (folder == null) {
            folder = new ArrayList<>();
            folders.put(parentPath, folder);
        }
        folder.add(file);
    }

    /**
     * A new list each call: "all", the folders, then "other" (which may be empty).
     */
    public List<List<ScanFileBean>> getCategories() {
        List<List<ScanFileBean>> categories = new ArrayList<>();
        categories.add(new ArrayList<>(allFiles));
        for (List<ScanFileBean> folder : folders.values()) {
            categories.add(new ArrayList<>(folder));
        }
        categories.add(new ArrayList<>(otherFiles));
        return categories;
    }
}
