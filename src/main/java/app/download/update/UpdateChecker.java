/*
 * Asks the remote update API about installed user apps and turns each usable answer into an
 * AppUpdateCache. checkUpdates reads type-1 packages from the package cache and joins their names
 * with commas. It then makes a blocking Retrofit call and checks each returned app against the
 * local record: the app is skipped if unknown, not newer, or if its signature cannot be read.
 * Because execute() blocks, callers must stay off the main thread. Every failure, checked
 * exceptions included, reaches the caller unchanged through sneakyThrow.
 */
package app.download.update;

import android.app.Application;

import com.renrivo.bean.ObjectResponse;
import com.renrivo.bean.UpdateApp;
import app.history.PackageDao;
import app.packagecache.AppItem;
import app.packagecache.AppListRepository;

import app.badge.ServiceLocator;
import app.util.Utils;

import java.util.ArrayList;
import java.util.List;

import app.packagemonitor.PackageCacheManager;
import app.packagemonitor.PackageMonitor;
import app.packagemonitor.PackageRecord;
import app.updater.AppUpdater;
import app.updater.UpdateItem;
import app.updater.UpdateStore;
import app.updater.LogUtil;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

public final class UpdateChecker implements UpdateStore {

  public final Application application;
  public final PackageMonitor packages;

  public UpdateChecker(Application application, PackageMonitor packages) {
    if (application == null) {
      throw null;
    } else if (packages == null) {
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
    try {
      if (appUpdater == null) {
        throw null;
      }
      PackageCacheManager packageCache = this.packages.cacheManager;
      List<PackageRecord> userApps;
      // A cache that is not ready is treated like having no user apps, so an empty list comes back
      // with no network call.
      if (packageCache.isNotReady()) {
        userApps = null;
      } else {
        userApps = ((AppListRepository) packageCache.store).queryByType(1);
      }
      String packageNames = null;
      if (userApps != null) {
        if (userApps.isEmpty()) {
          userApps = null;
        }
        if (userApps != null) {
          // For example, records for a.b and c.d give "a.b,c.d"; limit -1 means no truncation.
          packageNames = CollectionsKt.joinToString(userApps, ",", "", "", -1, "...", PackageNameMapper.instance);
        }
      }
      if (packageNames == null) {
        return new ArrayList<>();
      }

      // Check app updates
      Response response = ServiceLocator.INSTANCE.getApiService(this.application).getUpdateApps(packageNames).execute();
      Intrinsics.checkExpressionValueIsNotNull(response, "response");
      // An unsuccessful HTTP status falls through to the "access api failed" exception below.
      if (response.isSuccessful()) {
        ObjectResponse objectResponse = (ObjectResponse) response.body();
        List list = objectResponse != null ? (List) objectResponse.getData() : null;
        // A successful response with a null body or empty data is an error, not an empty result.
        boolean isEmpty = list != null ? list.isEmpty() : true;
        if (isEmpty) {
          throw new Exception("app list is null or empty");
        }

        ArrayList<UpdateItem> arrayList = new ArrayList<UpdateItem>();
        for (UpdateApp app : (List<UpdateApp>) list) {
          String packageName = app.getPackageName();
          // Entries without a package name are skipped without logging.
          if (packageName != null) {
            PackageCacheManager cacheOfPackages = this.packages.cacheManager;
            AppItem appPackage;
            if (cacheOfPackages.isNotReady()) {
              appPackage = null;
            } else {
              appPackage = ((PackageDao) ((AppListRepository) cacheOfPackages.store).getDao()).findByPackageName(packageName);
            }
            if (appPackage != null) {
              int localVersionCode = appPackage.versionCode;
              Integer serverVersionCode = app.getVersionCode();
              // A missing server version counts as 0. Local 12 against server 12 is skipped;
              // server 13 goes on.
              if (localVersionCode >= (serverVersionCode != null ? serverVersionCode.intValue() : 0)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Skipped low version. ");
                sb.append(app.getPackageName());
                sb.append(':');
                sb.append(app.getVersionCode());
                sb.append(" vs ");
                sb.append(appPackage.versionCode);
                LogUtil.debug("MyCheckUpdateCallback", sb.toString());
                continue;
              }
              String signature = appPackage.signature;
              // A missing signature is read from the installed APK once and saved with
              // updatePackage, so later checks reuse it. If reading fails or returns blank text,
              // this app is skipped with a warning.
              if (signature == null || signature.length() == 0) {
                String apkSignature;
                try {
                  apkSignature = Utils.readSignature(appPackage.packageFilePath);
                } catch (Exception e) {
                  e.printStackTrace();
                  apkSignature = null;
                }
                if (!Utils.hasText(apkSignature)) {
                  StringBuilder sb = new StringBuilder();
                  sb.append("Update package signature failed. ");
                  sb.append(app.getPackageName());
                  LogUtil.warn("MyCheckUpdateCallback", sb.toString());
                  continue;
                }
                appPackage.signature = apkSignature;
                this.packages.cacheManager.updatePackage(appPackage);
              }
              // An exception from any required field check drops only this app, and the loop goes
              // on. fileUrlHost and updateInfo default to "", and createTime defaults to 0.
              try {
                AppUpdateCache cache = new AppUpdateCache();
                cache.appName = appPackage.name;
                cache.packageName = appPackage.packageName;
                cache.versionCodeCache = appPackage.versionCode;
                cache.localVersionName = appPackage.versionName;
                cache.localPackageSize = appPackage.packageFileLength;
                cache.localFilePath = appPackage.packageFilePath;
                cache.localSignature = appPackage.signature;
                cache.localLastModifiedTime = appPackage.packageFileLastModifiedTime;
                // The stored 1 or 0 is what buildQuery's _system_app filters match.
                cache.systemApp = appPackage.isSystemApp() ? 1 : 0;
                Number id = app.getId();
                Utils.checkNotNull(id);
                cache.id = id.intValue();
                String iconUrl = app.getIconUrl();
                Utils.checkNotNull(iconUrl);
                cache.iconUrl = iconUrl;
                Number versionCode = app.getVersionCode();
                Utils.checkNotNull(versionCode);
                cache.versionCode = versionCode.intValue();
                String versionName = app.getVersionName();
                Utils.checkNotNull(versionName);
                cache.versionName = versionName;
                Number fileSize = app.getFileSize();
                Utils.checkNotNull(fileSize);
                cache.fileSize = fileSize.longValue();
                String fileMD5 = app.getFileMD5();
                Utils.checkNotNull(fileMD5);
                cache.fileMD5 = fileMD5;
                String publicKey = app.getPublicKey();
                Utils.checkNotNull(publicKey);
                cache.publicKey = publicKey;
                String fileUrl = app.getFileUrl();
                Utils.checkNotNull(fileUrl);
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
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              StringBuilder sb = new StringBuilder();
              sb.append("filterUpdatable. Not found package cache. ");
              sb.append(app.getPackageName());
              LogUtil.warn("MyCheckUpdateCallback", sb.toString());
            }
          }
        }
        return arrayList;
      }

      // Reached only when the response was not successful.
      throw new Exception("access api failed");
    } catch (Throwable throwable) {
      // The throwable leaves as is, including IOException from execute and the exceptions thrown
      // above.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Maps each package record to its packageName for the comma join. A record that is not an
   * AppItem, or one with a null name, fails here.
   */
  public static final class PackageNameMapper extends Lambda implements Function1 {
    public static final PackageNameMapper instance = new PackageNameMapper();

    @Override
    public Object invoke(Object obj) {
      PackageRecord packageRecord = (PackageRecord) obj;
      Intrinsics.checkExpressionValueIsNotNull(packageRecord, "it");
      String packageName = ((AppItem) packageRecord).packageName;
      Intrinsics.checkExpressionValueIsNotNull(packageName, "it.packageName");
      return packageName;
    }

    public PackageNameMapper() {
      super(1);
    }
  }

}
