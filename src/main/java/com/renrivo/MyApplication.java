package com.renrivo;

import android.app.Application;
import android.util.Log;

import androidx.work.Configuration;

import app.event.Events;

import app.download3.FileDownloadLogger;
import app.install2.InstallLogger;
import app.packagemonitor.MonitorLog;

public final class MyApplication extends Application implements Configuration.Provider {

  // AppManager's daily update check asks WorkManager for its instance, which is built from this
  // configuration on first use.
  @Override
  public Configuration getWorkManagerConfiguration() {
    return new Configuration.Builder().build();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Each library log level is forced to INFO, with a warning logged only when it actually changes.
    if (InstallLogger.level != InstallLogger.INFO) {
      String oldLevel = InstallLogger.levelName();
      InstallLogger.level = InstallLogger.INFO;
      Log.w("AppInstaller", "AILog. " + String.format("setLevel. %s -> %s", oldLevel, InstallLogger.levelName()));
    }

    if (MonitorLog.level != MonitorLog.INFO) {
      String oldLevel = MonitorLog.levelName();
      MonitorLog.level = MonitorLog.INFO;
      Log.w("PackageMonitor", "PMLog. " + String.format("setLevel. %s -> %s", oldLevel, MonitorLog.levelName()));
    }

    if (FileDownloadLogger.level != FileDownloadLogger.INFO) {
      String oldLevel = FileDownloadLogger.levelName();
      FileDownloadLogger.level = FileDownloadLogger.INFO;
      Log.w("FileDownloader", "ADLog. " + String.format("setLevel. %s -> %s", oldLevel, FileDownloadLogger.levelName()));
    }

    // Event setup runs after the log levels are set.
    Events.instance.init(this);
  }
}
