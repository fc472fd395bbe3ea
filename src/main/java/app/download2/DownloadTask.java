/*
 * Holds the state of one app download: the source URL and checksum, HTTP metadata, progress and
 * error counters, status codes and the identity of the app. It moves between components as a
 * Parcelable, through Java serialization, or by copyFrom. The Parcel constructor and writeToParcel
 * must list the fields in the same order. toString formats timestamps and caches the result in
 * startTimeText and finishedTimeText, which the time setters clear. getTaskKey builds a key from
 * the package name and version code when none is set.
 */
package app.download2;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Utils;

import java.io.Serializable;
import java.util.Locale;

/**
 * 数据实体类
 */
public class DownloadTask implements Parcelable, download.task.DownloadTask, Serializable {
    /**
     * A value of zero or less is shown as "0" by toString instead of being formatted.
     */
    public long startTime;
    public long finishedTime;
    // toString 时缓存的时间文本，修改对应时间时清空
    public String startTimeText;
    /**
     * Cached by toString like startTimeText, and cleared by setFinishedTime.
     */
    public String finishedTimeText;
    public String fileUrl;
    public String fileUrlHost;
    public String fileMd5;
    public long fileLength;
    public String appSignature;
    public String appIconUrl;

    public String remoteLastModified;
    public String mimeType;
    public long contentLength;
    /**
     * toString shows 0 as None and 1 as OnlyUseWifi, and any other value as Unknown(n).
     */
    public int networkType=0;
    /**
     * toString shows 0 as None and 1 as All, and any other value as Unknown(n).
     */
    public int hidden=0;
    public int status;
    public int control;
    public int type=3001;//3001:download,3002:update,3003:autoUpdate,3004:autoDownload
    public int downloaderVersion;
    public String etag;
    public void setDownloaderVersion(int version) {
        this.downloaderVersion = version;
    }

    /**
     * Clearing the cached text makes the next toString format the new time. Writing startTime
     * directly would leave the old text in place.
     */
    public void setStartTime(long time) {
        this.startTime = time;
        startTimeText=null;
    }
    /**
     * A short identity label. FileCheckException puts it at the start of its message.
     */
    public String describe(){
        return String.format(Locale.US,"AppDownload(%s/%s/%s(%d))",appName,appPackageName,appVersionName,appVersionCode);
    }

    public String finalUrl;
    public String finalHost;
    public String requests;

    public void setFinishedTime(long time) {
        this.finishedTime = time;
        finishedTimeText=null;
    }
    public String filePath;
    public long totalTime;
    public long completedLength;
    public int retryCount;
    public int errorCount;
    public int errorCode;
    /**
     * Stays null until getTaskKey derives it, unless it is copied or unparcelled with a value.
     */
    public String taskKey;
    public int appId;
    public String appName;
    public String appPackageName;
    public String appVersionName;
    public int appVersionCode;
    public String startPage;

    public DownloadTask() {
    }

    /**
     * 复制另一任务的下载信息与应用信息
     */
    public void copyFrom(download.task.DownloadTask task) {
        // Copying onto itself would change nothing, so it returns early.
        if(this==task)return;
        // The argument is cast before any type check, so only this class can be passed in. Any
        // other implementation throws ClassCastException here.
        DownloadTask from=(DownloadTask) task;
        this.fileUrl=from.fileUrl;
        this.fileUrlHost=from.fileUrlHost;
        this.fileMd5=from.fileMd5;
        this.fileLength=from.fileLength;
        this.remoteLastModified=from.remoteLastModified;
        this.mimeType=from.mimeType;
        this.contentLength=from.contentLength;
        this.networkType=from.networkType;
        this.hidden=from.hidden;
        this.downloaderVersion=from.downloaderVersion;
        // The times are copied here and their cached texts further down, so the copy's cache still
        // matches its times.
        this.startTime=from.startTime;
        this.finishedTime=from.finishedTime;
        this.status=from.status;
        this.control=from.control;
        this.filePath=from.filePath;
        this.totalTime=from.totalTime;
        this.completedLength=from.completedLength;
        this.retryCount=from.retryCount;
        this.errorCount=from.errorCount;
        this.errorCode=from.errorCode;
        this.finalUrl=from.finalUrl;
        this.finalHost=from.finalHost;
        this.requests=from.requests;
        this.etag=from.etag;
        if(task instanceof DownloadTask){
            this.appId=from.appId;
            this.appName=from.appName;
            this.appIconUrl=from.appIconUrl;
            this.appPackageName=from.appPackageName;
            this.appVersionName=from.appVersionName;
            this.appVersionCode=from.appVersionCode;
            this.appSignature=from.appSignature;
            this.type=from.type;
            this.startPage=from.startPage;
            // Copying the cached texts together with the times keeps toString from showing text
            // that belongs to a different time.
            this.finishedTimeText=from.finishedTimeText;
            this.startTimeText=from.startTimeText;
            this.taskKey=from.taskKey;
        }
    }

    /**
     * Includes only the app identity and file fields, so progress, status and timing are not part
     * of the result.
     */
    public AppUpdateInfo toInfo() {
        return new AppUpdateInfo(appId,appName,appPackageName,appVersionName,appVersionCode,appSignature, appIconUrl, fileLength,fileUrl,fileUrlHost,fileMd5);
    }


    /**
     * Reads the fields in the exact order that writeToParcel writes them. A field added to one
     * method must go in the same position in the other, or every later field is read wrongly.
     */
    public DownloadTask(Parcel in) {
        fileUrl = in.readString();
        fileUrlHost = in.readString();
        fileMd5 = in.readString();
        fileLength=in.readLong();
        mimeType = in.readString();
        contentLength = in.readLong();
        etag=in.readString();
        remoteLastModified = in.readString();
        networkType=in.readInt();
        hidden=in.readInt();
        downloaderVersion=in.readInt();
        startTime=in.readLong();
        finishedTime=in.readLong();
        status=in.readInt();
        errorCode=in.readInt();
        control=in.readInt();
        filePath=in.readString();
        totalTime=in.readLong();
        retryCount=in.readInt();
        errorCount=in.readInt();
        completedLength=in.readLong();
        finalUrl = in.readString();
        finalHost = in.readString();
        requests = in.readString();
        appId=in.readInt();
        appName=in.readString();
        appIconUrl=in.readString();
        appPackageName=in.readString();
        appVersionName=in.readString();
        appVersionCode=in.readInt();
        appSignature=in.readString();
        type=in.readInt();
        startPage=in.readString();
        startTimeText=in.readString();
        finishedTimeText=in.readString();
        taskKey=in.readString();
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Keep this order in step with the Parcel constructor.
        dest.writeString(fileUrl);
        dest.writeString(fileUrlHost);
        dest.writeString(fileMd5);
        dest.writeLong(fileLength);
        dest.writeString(mimeType);
        dest.writeLong(contentLength);
        dest.writeString(etag);
        dest.writeString(remoteLastModified);
        dest.writeInt(networkType);
        dest.writeInt(hidden);
        dest.writeInt(downloaderVersion);
        dest.writeLong(startTime);
        dest.writeLong(finishedTime);
        dest.writeInt(status);
        dest.writeInt(errorCode);
        dest.writeInt(control);
        dest.writeString(filePath);
        dest.writeLong(totalTime);
        dest.writeInt(retryCount);
        dest.writeInt(errorCount);
        dest.writeLong(completedLength);
        dest.writeString(finalUrl);
        dest.writeString(finalHost);
        dest.writeString(requests);
        dest.writeInt(appId);
        dest.writeString(appName);
        dest.writeString(appIconUrl);
        dest.writeString(appPackageName);
        dest.writeString(appVersionName);
        dest.writeInt(appVersionCode);
        dest.writeString(appSignature);
        dest.writeInt(type);
        dest.writeString(startPage);
        dest.writeString(startTimeText);
        dest.writeString(finishedTimeText);
        dest.writeString(taskKey);
    }

    @Override
    public String toString() {
        // Turns the numeric status, errorCode and control values into names for the output.
        ErrorCodeMapper mapper=new ErrorCodeMapper();
        StringBuilder builder=new StringBuilder();
        {
            // The output starts "Download{, appId=…", with a comma before the first field.
            builder.append("Download").append("{")
                    .append(", appId=").append(appId).append(", appName='").append(appName).append('\'')
                    .append(", appIconUrl='").append(appIconUrl).append('\'')
                    .append(", appPackageName='").append(appPackageName).append('\'')
                    .append(", appVersionName='").append(appVersionName).append('\'')
                    .append(", appVersionCode=").append(appVersionCode).append(", appSignature='").append(appSignature).append('\'')
                    .append(", fileUrl='").append(fileUrl).append('\'')
                    .append(", fileUrlHost='").append(fileUrlHost).append('\'')
                    .append(", fileMD5='").append(fileMd5).append('\'')
                    .append(", fileLength=").append(fileLength)
                    .append(", networkType=").append(networkType==0?"None":(networkType==1?"OnlyUseWifi":"Unknown("+networkType+")"))
                    .append(", type=").append((type)==3001?"download":(type==3002?"update":(type==3003?"autoUpdate":(type==3004?"autoDownload":"unknown("+type+")"))))
                    .append(", hidden=").append(hidden==0?"None":(hidden==1?"All":"Unknown("+hidden+")"));
            // Formats the timestamp on first use and stores it, so toString changes the object. A
            // startTime of 0 stores "0".
            if(startTimeText==null) {
                startTimeText=startTime>0? Utils.formatTimestamp(startTime,Locale.US):"0";
            }

            builder.append(", startTime=").append(startTimeText);
            if(finishedTimeText==null) {
                finishedTimeText=finishedTime>0? Utils.formatTimestamp(finishedTime,Locale.US):"0";
            }
            builder.append(", finishedTime=").append(finishedTimeText);

            // Field values are printed as they are, so null strings appear as "null".
            builder.append(", status=").append(mapper.completeStateName(status))
                    .append(", errorCode=").append(mapper.errorName(errorCode))
                    .append(", control=").append(mapper.controlName(control))
                    .append(", filePath='").append(filePath).append('\'')
                    .append(", totalTime=").append(totalTime)
                    .append(", retryCount=").append(retryCount).append(", errorCount=").append(errorCount)
                    .append(", completedLength=").append(completedLength)
                    .append(", finalUrl='").append(finalUrl).append('\'')
                    .append(", finalHost='").append(finalHost).append('\'')
                    .append(", requests='").append(requests).append('\'')
                    .append(", etag='").append(etag).append('\'')
                    .append(", remoteLastModified='").append(remoteLastModified).append('\'')
                    .append(", mimeType='").append(mimeType).append('\'')
                    .append(", contentLength=").append(contentLength)
                    .append(", startPage=").append('\'').append(startPage).append('\'')
                    .append(", downloaderVersion=").append('\'').append(downloaderVersion).append('\'');
            builder.append('}');
        }
        return builder.toString();
    }


    public String getTaskKey() {
        // For example, package "a.b" with version code 7 gives "a.b:7", and a null package gives
        // "null:7". The key is cached, so later changes to the package or version code do not
        // change it.
        if (taskKey==null) {
            taskKey= appPackageName+":"+appVersionCode;
        }
        return taskKey;
    }

    /**
     * The Parcelable framework uses this to rebuild tasks through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
            @Override
            public DownloadTask createFromParcel(Parcel in) {
                return new DownloadTask(in);
            }

            @Override
            public DownloadTask[] newArray(int size) {
                return new DownloadTask[size];
            }};
}
