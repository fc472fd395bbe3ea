/*
 * Adapts a DownloadTask into an InstallTarget. The package file and the cache key are derived
 * lazily from the task and kept in public fields, and status holds the install state. Progress
 * updates are ignored.
 */
package app.install.cache;

import app.download2.DownloadTask;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import app.install2.InstallTarget;

public final class DownloadRecord implements InstallTarget, Serializable {
    
    public final DownloadTask downloadInfo;
    
    public void onProgress(int value) {
    }
    
    /**
     * Builds the File once from downloadInfo.filePath and reuses it. A later change to filePath is
     * not seen unless file is reset to null.
     */
    public File getFile() {
        File file = this.file;
        if (file != null) {
            return file;
        }

        return this.file = new File(downloadInfo.filePath);
    }
    
    public DownloadRecord(DownloadTask appDownload) {
        if (appDownload == null) {
            throw null;
        }

        this.downloadInfo = appDownload;
    }
    
    public File file;
    public String cacheKey;
    public long startTime;
    public long endTime;
    /** Install status (1211 queued, 1221 running, -1 cleared), set by InstallManager. */
    public int status;

    public void setStatus(int status) {
        this.status = status;
    }
    
    /**
     * Joins the package name and version code with a colon, so com.foo and 12 give com.foo:12. The
     * key is computed once, then cached.
     */
    public String getKey() {
        String key = this.cacheKey;
        if (key != null) {
            return key;
        }

        return this.cacheKey = this.downloadInfo.appPackageName + ":" + this.downloadInfo.appVersionCode;
    }
    
    public String toLogString() {
        return String.format(Locale.US, "Download(%s/%s/%s(%d))",
            this.downloadInfo.appName, 
            this.downloadInfo.appPackageName, 
            this.downloadInfo.appVersionName, 
            this.downloadInfo.appVersionCode
        );
    }
}
