/*
 * Callback receiving a task key and its new integer status code.
 */
package app.install2;

/**
 * 安装状态回调
 */
public interface InstallStatusWatcher {
    void onStatusChanged(String key, int status);
}
