package app.install2;

/**
 * 安装完成回调
 */
public interface CompleteWatcher {
}
