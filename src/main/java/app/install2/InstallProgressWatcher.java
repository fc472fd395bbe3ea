/*
 * Callback receiving a task key with its total and current progress lengths.
 */
package app.install2;

/**
 * 安装进度回调
 */
public interface InstallProgressWatcher {
    void onProgressChanged(String key, long total, long current);
}
