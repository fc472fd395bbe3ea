package app.install2;

/**
 * 安装功能
 */
public interface InstallFeature {
}
