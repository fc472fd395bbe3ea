/*
 * HttpException with code 5023 whose message joins the task's describe text, the saved file's name
 * and the given MD5 string.
 */
package app.download2;

import java.io.File;

import download.error.HttpException;
import download.error.Request;

public class FileVerifyException extends HttpException {


    public FileVerifyException(download.task.DownloadTask downloadInfo, Request request, File saveFile, String md5) {
        // The task must be an app.download2.DownloadTask, or the cast throws ClassCastException
        // before the superclass constructor runs.
        super(5023, String.format("%s: fileName=%s, fileMd5=%s", ((DownloadTask) downloadInfo).describe(), saveFile.getName(), md5));
    }

}
