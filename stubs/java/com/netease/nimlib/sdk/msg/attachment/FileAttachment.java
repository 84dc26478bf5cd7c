package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;
import java.io.Serializable;

import app.common.utils.AppContextHolder;

/**
 * Stand-in for the IM SDK's file attachment: the URL it is downloaded from, its name and size, and
 * the local path once downloaded.
 */
public class FileAttachment implements Serializable {
    private final String url;
    private final String displayName;
    private final long size;
    private String path;

    public FileAttachment(String url, String displayName, long size) {
        this.url = url;
        this.displayName = displayName;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    /**
     * Set once the file is downloaded to getPathForSave(); null before.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Where a download of this attachment is written, in the app's cache.
     */
    public String getPathForSave() {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "nim/file");
        return new File(dir, Integer.toHexString(url.hashCode())).getPath();
    }
}
