package app.install2;

/**
 * 安装模块
 */
public interface InstallModule {
}
