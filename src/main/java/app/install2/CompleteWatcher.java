package app.install2;

/**
 * 安装完成回调
 */
public interface CompleteWatcher {
    void onProgressChanged(String key, long current, long total);
}
