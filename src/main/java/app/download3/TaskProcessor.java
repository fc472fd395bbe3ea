/*
 * Contract for handling a download item against the downloader, which may fail with app-info or
 * min-SDK errors.
 */
package app.download3;

import app.download2.AppInfoException;
import app.download2.MinSdkException;

/**
 *  Task处理器
 */

public interface TaskProcessor {

    void process(FileDownloader context, DownloadParcelable parcelable) throws AppInfoException, MinSdkException;

}
