package app.download.update;

import app.download2.AppUpdateInfo;

import app.updater.UpdateItem;

/**
 * An update app entity
 * @see app.updater.UpdateItem
 */
public class AppUpdateCache implements UpdateItem {
  public int id;

  public String iconUrl;

  public String appName;

  public String packageName;

  public int versionCode;

  public String versionName;

  /**
   * Apk file size
   */
  public long fileSize;

  /**
   * Apk file url
   */
  public String fileUrl;

  /**
   * The host of the apk file url
   */
  public String fileUrlHost;

  /**
   * Apk file md5
   */
  public String fileMD5;

  public String publicKey;

  public long createTime;

  public String updateInfo;

  public String localVersionName;
  public int versionCodeCache;
  public int systemApp;

  public long localPackageSize;
  /**
   * UpdateChecker stores the installed APK path here. The signature itself goes in
   * localSignature.
   */
  public String localFilePath;

  public String localSignature;

  public long localLastModifiedTime;

  public String extraInfo;

  /**
   * "packageName:versionCode", set on first use by the download button; not stored in the table.
   */
  public String key;

  public AppUpdateInfo toUpdateInfo() {
    // The installed-package fields below are not passed on; only the server's update data is.
    return new AppUpdateInfo(this.id, this.appName, this.packageName, this.versionName, this.versionCode, this.publicKey, this.iconUrl, this.fileSize, this.fileUrl, this.fileUrlHost, this.fileMD5);
  }

  public String getFileMD5() {
    return this.fileMD5;
  }

  public long getFileSize() {
    return this.fileSize;
  }

  public String getFileUrl() {
    return this.fileUrl;
  }

  public String getFileUrlHost() {
    return this.fileUrlHost;
  }

  public String getIconUrl() {
    return this.iconUrl;
  }

  /**
   * Returns localFilePath, the installed APK path, under the name signature.
   */
  public String getSignature() {
    return this.localFilePath;
  }

  public long getCreateTime() {
    return this.createTime;
  }

  public int getId() {
    return this.id;
  }

  public int getVersionCode() {
    return this.versionCode;
  }

  public AppUpdateCache() {
  }
}
