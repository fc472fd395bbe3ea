package app.install2;

import android.app.Application;

/**
 * 安装事件监听器
 */
public interface InstallListener {
    /**
     * 安装异常时被调用
     *
     * @param application {@link Application} 对象
     * @param task 任务对象
     * @param e 异常记录
     */
    void onInstallError(Application application, InstallTarget task, InstallException e);

    /**
     * 安装开始时被调用
     *
     * @param task 任务对象
     */
    void onInstallStart(InstallTarget task);

    /**
     * 安装结束时被调用
     *
     * @param task 任务对象
     */
    void onInstallEnd(InstallTarget task);
}
