/*
 * Module whose constructor opens the app-private "example.app.install" preferences file through
 * the given Application.
 */
package app.install2;

import android.app.Application;
import android.content.Context;

/**
 * 用来缓存安装过程中一些事件相关的状态
 */
public class InstallPreferences implements InstallModule {

    public InstallPreferences(Application application) {
        application.getSharedPreferences("example.app.install",
                Context.MODE_PRIVATE);
    }
}
