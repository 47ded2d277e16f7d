/*
 * Holds the name, path, type, size and display time of a file. The screens read the public fields
 * directly, and Serializable lets the object travel in intent extras. getFile builds a new File
 * from filePath on each call.
 */
package com.zalsara.pdf.pdf;

import java.io.File;
import java.io.Serializable;

/**
 * A document file as the lists show it. No File field: ListDataSave stores it with Gson.
 */
public class PDFFileInfo implements Serializable {
    public String fileName;
    public String filePath;
    public String type;
    /**
     * In bytes when PDFUtil fills it from File.length().
     */
    private long fileSize;
    private String time;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public File getFile() {
        return new File(filePath);
    }
}
