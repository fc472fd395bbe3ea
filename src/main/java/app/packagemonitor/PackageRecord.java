/*
 * Package entries are Parcelable so they can travel inside message Bundles.
 */
package app.packagemonitor;

import android.os.Parcelable;

public interface PackageRecord extends Parcelable {
}
