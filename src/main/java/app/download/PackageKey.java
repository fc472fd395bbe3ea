/*
 * Holds a package name and version code rebuilt from a "packageName:versionCode" key.
 * Companion.parse splits on ":" and returns null if the key has fewer than two parts or if the
 * second part is not an integer.
 */
package app.download;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PackageKey {
  public static final Companion companion = new Companion(null);

  public final String packageName;
  public final int versionCode;

  public static final class Companion {

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
    }

    public final PackageKey parse(String key) {
      if (key == null) {
        throw null;
      }
      // Limit 0 means no limit on parts. Only the first two are used, so "a:3:x" gives ("a", 3),
      // "a" gives null, and "a:x" hits NumberFormatException and gives null.
      List list = StringsKt.split(key, new String[]{":"}, false, 0);
      if (list.size() < 2) {
        return null;
      }
      String packageName = (String) list.get(0);
      try {
        Integer versionCode = Integer.valueOf((String) list.get(1));
        Intrinsics.checkExpressionValueIsNotNull(versionCode, "Integer.valueOf(keyElements[1])");
        return new PackageKey(packageName, versionCode.intValue());
      } catch (NumberFormatException e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  public PackageKey(String packageName, int versionCode) {
    if (packageName != null) {
      this.packageName = packageName;
      this.versionCode = versionCode;
      return;
    }
    throw null;
  }
}
