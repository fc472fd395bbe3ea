package app.download;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A package name and version code, read from keys of the form "packageName:versionCode".
 */
public final class PackageKey {
  public static final Companion companion = new Companion(null);

  public final String packageName;
  public final int versionCode;

  public static final class Companion {

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
    }

    /**
     * Returns null when there is no ":" or the part after it is not an int, e.g. "a.b:x". Extra
     * parts, as in "a:1:2", are ignored.
     */
    public final PackageKey parse(String key) {
      if (key == null) {
        throw null;
      }
      List list = StringsKt.split(key, new String[]{":"}, false, 0);
      if (list.size() < 2) {
        return null;
      }
      String str = (String) list.get(0);
      try {
        Integer valueOf = Integer.valueOf((String) list.get(1));
        Intrinsics.checkExpressionValueIsNotNull(valueOf, "Integer.valueOf(keyElements[1])");
        return new PackageKey(str, valueOf.intValue());
      } catch (NumberFormatException e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  public PackageKey(String str, int i) {
    if (str != null) {
      this.packageName = str;
      this.versionCode = i;
      return;
    }
    throw null;
  }
}
