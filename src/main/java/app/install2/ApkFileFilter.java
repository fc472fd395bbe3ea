/*
 * Accepts a target only when its download record's file path ends in .apk in any letter case, so
 * "App.APK" passes.
 */
package app.install2;

import app.install.cache.DownloadRecord;

public class ApkFileFilter implements InstallHook {

    @Override
    public boolean accepts(InstallTarget target) {
        DownloadRecord record = (DownloadRecord) target;
        return record.getFile().getPath().toLowerCase().endsWith(".apk");
    }

}
