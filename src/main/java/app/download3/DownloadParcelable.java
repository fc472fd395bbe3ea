package app.download3;

import android.os.Parcelable;

/**
 * 表示下载任务的数据模型
 */

public interface DownloadParcelable extends Parcelable {
}
