package com.game.humpbackwhale.recover.files.model;

import java.io.Serializable;

/**
 * One file found by a scan. Serializable, because it travels as a fragment argument.
 */
public class ScanFileBean implements Serializable {

    /**
     * Kept fixed so instances saved in a bundle still deserialize after a compatible change to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String fileType;
    private String fileExtension;
    private String fileName;
    private String filePath;
    private long fileSize;
    private long fileDate;
    /**
     * ClassifyFileUtil puts a file whose parent name is null, empty or "/" under "other".
     */
    private String fileParentName;

    /**
     * Every field starts null or 0 until set.
     */
    public ScanFileBean() {
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileDate() {
        return fileDate;
    }

    public void setFileDate(long fileDate) {
        this.fileDate = fileDate;
    }

    public String getFileParentName() {
        return fileParentName;
    }

    public void setFileParentName(String fileParentName) {
        this.fileParentName = fileParentName;
    }
}
