package app.download.update;

import android.app.Application;

import com.renrivo.bean.ObjectResponse;
import com.renrivo.bean.UpdateApp;
import app.history.PackageDao;
import com.renrivo.download.packages.AppItem;
import com.renrivo.download.packages.AppListRepository;

import g.v.y;

import java.util.ArrayList;
import java.util.List;

import kit.core.app.packages.PackageCache;
import app.packagemonitor.PackageMonitor;
import app.packagemonitor.PackageRecord;
import app.updater.AppUpdater;
import app.updater.UpdateItem;
import app.updater.UpdateStore;
import kit.core.app.updater.UpdaterLogger;
import kit.core.base.lang.util.ValidationUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n.x;

/**
 * Asks the update server about installed user apps and keeps only entries newer than the installed
 * version.
 */
public final class UpdateChecker implements UpdateStore {

  public final Application application;
  public final PackageMonitor packages;

  public UpdateChecker(Application application, PackageMonitor packages) {
    if (application == null) {
      Intrinsics.throwParameterIsNullException("application");
      throw null;
    } else if (packages == null) {
      Intrinsics.throwParameterIsNullException("packages");
      throw null;
    } else {
      this.application = application;
      this.packages = packages;
    }
  }

  /**
   * Filter updatables from the api result and convert it to AppUpdateCache.
   */
  public List<UpdateItem> checkUpdates(AppUpdater appUpdater) {
    // Any failure, checked ones included, is rethrown unchecked; a failed or empty server reply
    // throws.
    try {
      if (appUpdater == null) {
        Intrinsics.throwParameterIsNullException("appUpdater");
        throw null;
      }
      PackageCache packageCache = this.packages.cache;
      List<PackageRecord> userApps;
      // A closed package cache, or no user apps, returns an empty list without calling the server.
      if (packageCache.isClosed()) {
        userApps = null;
      } else {
        userApps = ((AppListRepository) packageCache.repository).queryPackages(1);
      }
      String collectionStrings = null;
      if (userApps != null) {
        if (userApps.isEmpty()) {
          userApps = null;
        }
        if (userApps != null) {
          // Sends the package names as one comma-separated string, e.g. "a.b,c.d".
          collectionStrings = j.m.d.a(userApps, ",", null, null, 0, null, PackageNameMapper.instance, 30);
        }
      }
      if (collectionStrings == null) {
        return new ArrayList<>();
      }

      // Check app updates
      x response = y.c(this.application).a(collectionStrings).W();
      Intrinsics.checkExpressionValueIsNotNull(response, "response");
      if (response.a()) {
        ObjectResponse objectResponse = (ObjectResponse) response.b;
        List list = objectResponse != null ? (List) objectResponse.getData() : null;
        // A successful reply with no data is treated as an error, not as "no updates".
        boolean isEmpty = list != null ? list.isEmpty() : true;
        if (isEmpty) {
          throw new Exception("app list is null or empty");
        }

        ArrayList<UpdateItem> arrayList = new ArrayList<UpdateItem>();
        for (UpdateApp app : (List<UpdateApp>) list) {
          String packageName = app.getPackageName();
          if (packageName != null) {
            PackageCache cacheOfPackages = this.packages.cache;
            AppItem appPackage;
            if (cacheOfPackages.isClosed()) {
              appPackage = null;
            } else {
              appPackage = ((PackageDao) ((AppListRepository) cacheOfPackages.repository).getDao()).findByPackageName(packageName);
            }
            if (appPackage != null) {
              int localVersionCode = appPackage.versionCode;
              Integer serverVersionCode = app.getVersionCode();
              // A missing server version counts as 0, so the entry is always skipped.
              if (localVersionCode >= (serverVersionCode != null ? serverVersionCode.intValue() : 0)) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("Skipped low version. ");
                sb3.append(app.getPackageName());
                sb3.append(':');
                sb3.append(app.getVersionCode());
                sb3.append(" vs ");
                sb3.append(appPackage.versionCode);
                UpdaterLogger.d("MyCheckUpdateCallback", sb3.toString());
                continue;
              }
              String signature = appPackage.signature;
              // A missing signature is read from the APK and written back to the package cache; if
              // reading fails, the app is skipped.
              if (signature == null || signature.length() == 0) {
                String apkSignature;
                try {
                  apkSignature = y.h(appPackage.apkPath);
                } catch (Exception e) {
                  e.printStackTrace();
                  apkSignature = null;
                }
                if (!ValidationUtils.isNotBlank(apkSignature)) {
                  StringBuilder sb4 = new StringBuilder();
                  sb4.append("Update package signature failed. ");
                  sb4.append(app.getPackageName());
                  UpdaterLogger.w("MyCheckUpdateCallback", sb4.toString());
                  continue;
                }
                appPackage.signature = apkSignature;
                this.packages.cache.update(appPackage);
              }
              // A required field that is null fails its check and skips only this app; the URL
              // host and update info default to "".
              try {
                AppUpdateCache cache = new AppUpdateCache();
                cache.appName = appPackage.appName;
                cache.packageName = appPackage.packageName;
                cache.versionCodeCache = appPackage.versionCode;
                cache.cachedVersionName = appPackage.cachedVersionName;
                cache.cachedFileSize = appPackage.fileSize;
                cache.signature = appPackage.apkPath;
                cache.signatureCache = appPackage.signature;
                cache.cachedCreateTime = appPackage.createTime;
                cache.systemApp = appPackage.isSystemApp() ? 1 : 0;
                Number id = app.getId();
                ValidationUtils.checkNotNull(id);
                cache.id = id.intValue();
                String iconUrl = app.getIconUrl();
                ValidationUtils.checkNotNull((Object) iconUrl);
                cache.iconUrl = iconUrl;
                Number versionCode = app.getVersionCode();
                ValidationUtils.checkNotNull(versionCode);
                cache.versionCode = versionCode.intValue();
                String versionName = app.getVersionName();
                ValidationUtils.checkNotNull((Object) versionName);
                cache.versionName = versionName;
                Number fileSize = app.getFileSize();
                ValidationUtils.checkNotNull(fileSize);
                cache.fileSize = fileSize.longValue();
                String fileMD5 = app.getFileMD5();
                ValidationUtils.checkNotNull((Object) fileMD5);
                cache.fileMD5 = fileMD5;
                String publicKey = app.getPublicKey();
                ValidationUtils.checkNotNull((Object) publicKey);
                cache.publicKey = publicKey;
                String fileUrl = app.getFileUrl();
                ValidationUtils.checkNotNull((Object) fileUrl);
                cache.fileUrl = fileUrl;
                String fileUrlHost = app.getFileUrlHost();
                if (fileUrlHost == null) {
                  fileUrlHost = "";
                }
                cache.fileUrlHost = fileUrlHost;
                Long createTime = app.getCreateTime();
                cache.createTime = createTime != null ? createTime.longValue() : 0L;
                String updateInfo = app.getUpdateInfo();
                if (updateInfo == null) {
                  updateInfo = "";
                }
                cache.updateInfo = updateInfo;
                arrayList.add(cache);
              } catch (Exception e2) {
                e2.printStackTrace();
              }
            } else {
              StringBuilder sb5 = new StringBuilder();
              sb5.append("filterUpdatable. Not found package cache. ");
              sb5.append(app.getPackageName());
              UpdaterLogger.w("MyCheckUpdateCallback", sb5.toString());
            }
          }
        }
        return arrayList;
      }

      throw new Exception("access api failed");
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static final class PackageNameMapper extends Lambda implements Function1 {
    public static final PackageNameMapper instance = new PackageNameMapper();

    @Override
    public Object invoke(Object obj) {
      PackageRecord packageRecord = (PackageRecord) obj;
      Intrinsics.checkExpressionValueIsNotNull(packageRecord, "it");
      String str = ((AppItem) packageRecord).packageName;
      Intrinsics.checkExpressionValueIsNotNull(str, "it.packageName");
      return str;
    }

    public PackageNameMapper() {
      super(1);
    }
  }

}
