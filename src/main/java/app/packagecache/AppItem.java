/*
 * Snapshot of one installed package (name, version, APK path, size, modification time, system
 * flag, signature and sort name) that serves as a PackageRecord and travels in a Parcel. The
 * system flag is stored as an int, 1 for system apps and 0 otherwise. getSystemApp returns that
 * int and isSystemApp tests it. The Parcel constructor and writeToParcel share one field order.
 */
package app.packagecache;

import android.os.Parcel;
import android.os.Parcelable;

import app.packagemonitor.PackageRecord;

public class AppItem implements PackageRecord, Parcelable {
    /**
     * Android uses this Creator to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<AppItem> CREATOR = new Creator() {

        public AppItem createFromParcel(Parcel parcel) {
            return new AppItem(parcel);
        }

        public AppItem[] newArray(int size) {
            return new AppItem[size];
        }
    };
    public String packageName;
    public String name;
    public int versionCode;
    public String versionName;
    public String packageFilePath;
    public long packageFileLength;
    public long packageFileLastModifiedTime;
    public int systemApp;
    public String signature;
    public String sortName;

    public AppItem() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A new field must be added at the
     * same position in both.
     */
    public AppItem(Parcel parcel) {
        packageName = parcel.readString();
        name = parcel.readString();
        versionCode = parcel.readInt();
        versionName = parcel.readString();
        packageFilePath = parcel.readString();
        packageFileLength = parcel.readLong();
        packageFileLastModifiedTime = parcel.readLong();
        systemApp = parcel.readInt();
        signature = parcel.readString();
        sortName = parcel.readString();
    }

    /**
     * Converts the boolean system flag to 1 or 0. Signature is not a parameter, so it stays null
     * until assigned.
     */
    public AppItem(String packageName, String name, int versionCode, String versionName, String packageFilePath, long packageFileLength, long packageFileLastModifiedTime, boolean systemApp, String sortName) {
        this.packageName = packageName;
        this.name = name;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageFilePath = packageFilePath;
        this.packageFileLength = packageFileLength;
        this.packageFileLastModifiedTime = packageFileLastModifiedTime;
        this.systemApp = systemApp ? 1 : 0;
        this.sortName = sortName;
    }

    public int getSystemApp() {
        return systemApp;
    }

    /**
     * True only for the value 1, so any other stored int counts as a user app.
     */
    public boolean isSystemApp() {
        return systemApp == 1;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Dumps every field, signature and sortName included, under the label MyPackageCache.
     */
    public String toString() {
        return "MyPackageCache{" +
                "packageName='" +
                packageName + '\'' +
                ", name='" +
                name +
                '\'' + ", versionCode=" +
                versionCode +
                ", versionName='" +
                versionName +
                '\'' + ", packageFilePath='" +
                packageFilePath +
                '\'' +
                ", packageFileLength=" +
                packageFileLength + ", packageFileLastModifiedTime=" +
                packageFileLastModifiedTime + ", systemApp=" + systemApp + ", signature=" + signature + ", sortName=" + sortName + '}';
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeString(name);
        parcel.writeInt(versionCode);
        parcel.writeString(versionName);
        parcel.writeString(packageFilePath);
        parcel.writeLong(packageFileLength);
        parcel.writeLong(packageFileLastModifiedTime);
        parcel.writeInt(systemApp);
        parcel.writeString(signature);
        parcel.writeString(sortName);
    }

}
