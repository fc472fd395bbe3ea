/*
 * Carries the metadata of one app update (identity, version, signature, icon, file location, size
 * and MD5) and turns it into a download task through createTask. Instances move between components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep one field order: type,
 * startPage, hidden and networkType first, then the fields in the main constructor's order.
 * describe gives a short label and toString a full dump for logs.
 */
package app.download2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import app.download3.DownloadParcelable;

public class AppUpdateInfo implements DownloadParcelable {

    public int appId;
    public int type;
    public String appName;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String signature;
    public String iconUrl;
    public long fileSize;
    public String fileUrl;
    public String fileUrlHost;
    public String fileMd5;
    public int hidden;
    public int minSdkVersion;
    public String startPage;
    
    /**
     * Read by getNetworkType and carried through the parcel, but createTask does not copy it into
     * the task.
     */
    public int networkType;
    
    /**
     * Sets hidden and networkType to 0 and type to 3001 before storing the arguments. startPage
     * and minSdkVersion stay at null and 0 until the caller assigns them.
     */
    public AppUpdateInfo(int appId, String appName, String packageName, String versionName, int versionCode, String signature, String iconUrl, long fileSize, String fileUrl, String fileUrlHost, String fileMd5) {
        hidden = 0;
        networkType = 0;
        type = 3001;
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.signature = signature;
        this.iconUrl = iconUrl;
        this.fileSize = fileSize;
        this.fileUrl = fileUrl;
        this.fileUrlHost = fileUrlHost;
        this.fileMd5 = fileMd5;
    }
    
    /**
     * Copies the fields into a new DownloadTask. networkType and minSdkVersion are not copied, and
     * taskKey is left null.
     */
    public download.task.DownloadTask createTask() {
        DownloadTask task = new DownloadTask();
       
        task.appId = appId;
        task.appName = appName;
        task.appIconUrl = iconUrl;
        task.appPackageName = packageName;
        task.taskKey = null;
        task.appVersionName = versionName;
        task.appVersionCode = versionCode;
        task.taskKey = null;
        task.appSignature = signature;
        task.fileUrl = fileUrl;
        task.fileUrlHost = fileUrlHost;
        task.fileMd5 = fileMd5;
        task.fileLength = fileSize;
        task.type = type;
        task.hidden = hidden;
        task.startPage = startPage;
        return task;
    }

    
    public static final Parcelable.Creator<AppUpdateInfo> CREATOR = new Parcelable.Creator() {

        public AppUpdateInfo createFromParcel(Parcel source) {
            return new AppUpdateInfo(source);
        }

        public AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }
    };
    
    /**
     * Reads values in exactly the order writeToParcel writes them, and the reads overwrite the
     * defaults assigned first. A field added on one side must be added on the other at the same
     * position, or every later read is misaligned.
     */
    public AppUpdateInfo(Parcel parcel) {
        hidden = 0;
        networkType = 0;
        type = 3001;
        type = parcel.readInt();
        startPage = parcel.readString();
        
        hidden = parcel.readInt();
        networkType = parcel.readInt();
        appId = parcel.readInt();
        appName = parcel.readString();
        packageName = parcel.readString();
        versionName = parcel.readString();
        versionCode = parcel.readInt();
        signature = parcel.readString();
        iconUrl = parcel.readString();
        fileSize = parcel.readLong();
        fileUrl = parcel.readString();
        fileUrlHost = parcel.readString();
        fileMd5 = parcel.readString();
    }
    
    /**
     * Formats with Locale.US so the version code prints with ASCII digits. For example, appName
     * Foo, packageName com.foo, versionName 1.2 and versionCode 12 give App(Foo/com.foo/1.2/12).
     */
    public String describe() {
        return "App(" + String.format(Locale.US, "%s/%s/%s/%d", new Object[] {
            appName, packageName, versionName, Integer.valueOf(versionCode)
        }) + ")";
    }
    public int getNetworkType() {
        return networkType;
    }
    
    public int describeContents() {
        return 0;
    }
    
    public String toString() {
        return (new StringBuilder("AppDownload{appId=")).append(appId).append(", appName='").append(appName).append('\'').append(", appPackageName='").append(packageName).append('\'').append(", appVersionName='").append(versionName).append('\'').append(", appVersionCode=").append(versionCode).append(", appSignature='").append(signature).append('\'').append(", appIconUrl='").append(iconUrl).append('\'').append(", fileSize=").append(fileSize).append(", fileUrl='").append(fileUrl).append('\'').append(", fileUrlHost='").append(fileUrlHost).append('\'').append(", fileMD5='").append(fileMd5).append('\'').append(", type=").append(type).append(", hidden=").append(hidden).append(", networkType=").append(networkType).append(", startPage='").append(startPage).append('\'').append(", minSdkVersion='").append(minSdkVersion).append('\'').append('}').toString();
    }
    
    /**
     * minSdkVersion is not written, so a copy rebuilt from the parcel has it at 0.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeString(startPage);
        
        parcel.writeInt(hidden);
        parcel.writeInt(networkType);
        parcel.writeInt(appId);
        parcel.writeString(appName);
        parcel.writeString(packageName);
        parcel.writeString(versionName);
        parcel.writeInt(versionCode);
        parcel.writeString(signature);
        parcel.writeString(iconUrl);
        parcel.writeLong(fileSize);
        parcel.writeString(fileUrl);
        parcel.writeString(fileUrlHost);
        parcel.writeString(fileMd5);
        
    }
}
