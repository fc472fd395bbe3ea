/*
 * Builds the app-management components and wires them together on one background HandlerThread
 * named "AppManager". The constructor starts that thread first, because the package monitor,
 * installer, downloader factory, updater, watcher and clean-up listener all run on its looper.
 * Components are created in dependency order: packages feeds the updater's UpdateChecker and the
 * watcher, and downloader and installer feed DownloadJoinInstall and AppWatcher. The constructor
 * also enqueues a daily WorkManager job for CheckUpdateWorker. It then posts InitRunnable so old
 * caches are cleared on the background thread, not on the caller's.
 */
package app.download;

import app.install.cache.AppInstallListener;
import app.install.cache.InstallErrorCache;
import app.download2.DownloadCache;
import app.download2.DownloaderFactory;
import app.install.AppWatcher;
import app.packagecache.AppListRepository;
import app.packagecache.PackageRecordFactoryImpl;
import app.download.update.UpdateCacheRepository;
import app.download.update.UpdateChecker;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.renrivo.app.update.CheckUpdateWorker;

import java.util.concurrent.TimeUnit;

import app.install2.AppInstaller;
import app.packagemonitor.PackageMonitor;
import app.updater.AppUpdater;
import app.updater.UpdateListener;

import kotlin.jvm.internal.Intrinsics;

public final class AppManager {
  public final AppWatcher monitor;

  public final AppInstaller installer;
  public final DownloaderFactory downloader;
  public final AppUpdater updater;

  public final AppInstallListener appCache;
  public final Handler handler;
  public final PackageMonitor packages;

  public AppManager(Application application) {
    // throw null raises NullPointerException, so a null Application fails before any thread is
    // started.
    if (application == null) {
      throw null;
    }

    this.appCache = new AppInstallListener(application);

    HandlerThread handlerThread = new HandlerThread("AppManager");
    // HandlerThread.getLooper returns null for a thread that has not been started, so start must
    // come before the Handler and any component that takes handlerThread.
    handlerThread.start();
    this.handler = new Handler(handlerThread.getLooper());

    // packages is created before the updater and the watcher because both receive it.
    this.packages = new PackageMonitor(application, new AppListRepository(application), new PackageRecordFactoryImpl(), handlerThread);

    AppInstaller.Builder builder = new AppInstaller.Builder(application, handlerThread);
    // The installer sends its events to the same AppInstallListener instance held in this.appCache.
    builder.installListener = appCache;
    AppInstaller appInstaller = new AppInstaller(builder);
    // Throws if the built installer is null; the string is only the error message.
    Intrinsics.checkExpressionValueIsNotNull(appInstaller, "AppInstaller\n           \u2026ack)\n            .build()");
    this.installer = appInstaller;

    this.downloader = new DownloaderFactory(application, handlerThread);

    // UpdateCacheRepository stores the update rows, and UpdateChecker uses packages to compare
    // server versions with installed ones.
    AppUpdater.Builder updaterBuilder = new AppUpdater.Builder(application, packages, handlerThread, new UpdateCacheRepository(application), new UpdateChecker(application, packages));
    AppUpdater appUpdater = new AppUpdater(updaterBuilder);
    Intrinsics.checkExpressionValueIsNotNull(appUpdater, "AppUpdater.Builder(\n    \u2026ckages)\n        ).build()");
    this.updater = appUpdater;
    // Change events reach this listener, which posts the daily update notification check.
    UpdateListener updateListener = new Listener(this, application);

    this.updater.dispatcher.addChangeListener(updateListener);


    // 自动检测更新
    WorkManager workManager = WorkManagerImpl.getInstance(application);
    // A one-day period plus a one-day initial delay puts the first check about a day after the
    // first enqueue, not at startup.
    PeriodicWorkRequest.Builder workRequestBuilder = new PeriodicWorkRequest.Builder(CheckUpdateWorker.class, 1L, TimeUnit.DAYS);
    workRequestBuilder.setInitialDelay(1L, TimeUnit.DAYS);

    Constraints.Builder constraintsBuilder = new Constraints.Builder();
    // WorkManager holds the job until the battery is not low and an unmetered network such as
    // Wi-Fi is present.
    constraintsBuilder.setRequiresBatteryNotLow(true);

    constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED);

    Constraints constraints = constraintsBuilder.build();
    workRequestBuilder.setConstraints(constraints);

    // When the worker asks for a retry, the delays grow exponentially from one hour: 1 h, 2 h, 4 h
    // and so on.
    workRequestBuilder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.HOURS);

    PeriodicWorkRequest workRequest = workRequestBuilder.build();
    // Unique by name, so a later construction of AppManager keeps the request already enqueued.
    workManager.enqueueUniquePeriodicWork(CheckUpdateWorker.class.getName(), ExistingPeriodicWorkPolicy.KEEP, workRequest);

    // Created only after downloader, packages and installer exist, since it takes all three plus
    // the shared thread.
    this.monitor = new AppWatcher(this.downloader, this.packages, this.installer, handlerThread);

    DownloadJoinInstall joinInstall = new DownloadJoinInstall(application, this.downloader, this.installer);
    // Download events from the downloader's messenger reach joinInstall, which also holds the
    // installer.
    this.downloader.messenger.addDownloadListener(joinInstall);

      // 监听包变更, 清除已安装的包所对应的apk
    DownloadCleanListener listener = new DownloadCleanListener(application, this.downloader, handlerThread);
    this.packages.dispatcher.addListener(listener);

    // Posted last, so the clean-up runs on the AppManager looper and construction does not wait
    // for it.
    this.handler.post(new InitRunnable(application));
  }

  /**
   * Change listener of the updater: EventDispatcher posts UpdateNotifyTask for application with owner's
   * handler and updater.
   */
  public static final class Listener implements UpdateListener {

    public final AppManager owner;
    public final Application application;

    public Listener(AppManager owner, Application application) {
      this.owner = owner;
      this.application = application;
    }
  }

  /**
   * Runs once for each AppManager, posted at the end of the constructor: first old download caches
   * are cleared, then old install-error records.
   */
  public static final class InitRunnable implements Runnable {

    public final Application application;

    public InitRunnable(Application application) {
      this.application = application;
    }

    @Override
    public final void run() {
      DownloadCache.Companion.clearOldCaches(this.application);
      InstallErrorCache.Companion.clearOldInfos(this.application);
    }
  }
}
