package app.install2;

/**
 * 安装进度回调
 */
public interface ProgressWatcher {
    void onStatusChanged(String key, int status);
}
