/*
 * A checked error for a mismatch between the expected file size and the sizes found locally and on
 * the server. It stores the local and server lengths and puts all three sizes in its message.
 */
package download.error;

import download.task.DownloadTask;

import app.util.Utils;

import java.util.Locale;

public class FileSizeException extends HttpException {
    public long localFileLength;
    public long serverFileLength;

    public FileSizeException(DownloadTask task, Request request, ResponseInfo responseInfo, long localFileLength, long serverFileLength, String localFileMd5) {
        // The message lists three groups: the task's fileLength, its formatted size and fileMd5;
        // then the local length, formatted size and given MD5; then the server length and
        // formatted size, with no MD5. Locale.US keeps the %d numbers in ASCII digits.
        super(4042, String.format(Locale.US, "%s: onlineFile=%d/%s/%s, localFile=%d/%s/%s, serverFile=%d/%s",
                ((app.download2.DownloadTask)task).describe(),
                ((app.download2.DownloadTask)task).fileLength, Utils.formatSize(((app.download2.DownloadTask)task).fileLength), ((app.download2.DownloadTask)task).fileMd5,
                localFileLength, Utils.formatSize(localFileLength), localFileMd5,
                serverFileLength, Utils.formatSize(serverFileLength)));
        this.localFileLength = localFileLength;
        this.serverFileLength = serverFileLength;
    }
}
