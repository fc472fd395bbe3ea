#!/usr/bin/env bash
# Makes one small signed APK per catalogue app (and the store's own self-update entry, at its
# versionCode and the next one; and version 1 of the first three apps, to install below the
# catalogue's version) into OUTDIR as <package>-<versionCode>.apk, for the stub server.
# Files already there are kept. Needs Debian's aapt and android-framework-res, and a JDK.
set -euo pipefail
out=${1:?usage: make-apks.sh OUTDIR}
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out/manifests"
out=$(cd "$out" && pwd)
ks="$out/stub.jks"
[ -f "$ks" ] || keytool -genkeypair -keystore "$ks" -storepass stubpass -keypass stubpass -alias stub \
  -keyalg RSA -keysize 2048 -validity 10000 -dname CN=StubStore -noprompt 2>/dev/null

# python writes a manifest for each APK still missing and prints its name
todo=$(python3 - "$here/data/catalogue.json" "$out" <<'PY'
import json, os, sys
from xml.sax.saxutils import quoteattr
data = json.load(open(sys.argv[1])); out = sys.argv[2]
s = data["self"]
entries = [(a["packageName"], a["versionCode"], a["versionName"], a["name"]) for a in data["apps"]]
entries += [(s["packageName"], vc, "1.0.%d" % vc, s["name"]) for vc in (s["versionCode"], s["versionCode"] + 1)]
entries += [(a["packageName"], 1, "0.1", a["name"]) for a in data["apps"][:3]]
for pkg, vc, vn, label in entries:
    name = "%s-%d" % (pkg, vc)
    if os.path.exists(os.path.join(out, name + ".apk")): continue
    os.makedirs(os.path.join(out, "manifests", name), exist_ok=True)
    with open(os.path.join(out, "manifests", name, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package=%s '
                'android:versionCode="%d" android:versionName=%s>\n'
                '  <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="29"/>\n'
                '  <application android:label=%s/>\n</manifest>\n' % (quoteattr(pkg), vc, quoteattr(vn), quoteattr(label)))
    print(name)
PY
)
# and version 1 of the first app signed with a second key (<package>-1-otherkey.apk), to install before an
# update signed with the first key
other=$(python3 -c 'import json,sys; print(json.load(open(sys.argv[1]))["apps"][0]["packageName"])' "$here/data/catalogue.json")
if [ ! -f "$out/$other-1-otherkey.apk" ]; then
  [ -f "$out/other.jks" ] || keytool -genkeypair -keystore "$out/other.jks" -storepass stubpass -keypass stubpass \
    -alias other -keyalg RSA -keysize 2048 -validity 10000 -dname CN=OtherStore -noprompt 2>/dev/null
  mkdir -p "$out/manifests/$other-1-otherkey"
  printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s" android:versionCode="1" android:versionName="0.1">\n  <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="29"/>\n</manifest>\n' \
    "$other" > "$out/manifests/$other-1-otherkey/AndroidManifest.xml"
  aapt package -f -M "$out/manifests/$other-1-otherkey/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/$other-1-otherkey.apk.tmp"
  jarsigner -J-XX:TieredStopAtLevel=1 -keystore "$out/other.jks" -storepass stubpass "$out/$other-1-otherkey.apk.tmp" other >/dev/null
  mv "$out/$other-1-otherkey.apk.tmp" "$out/$other-1-otherkey.apk"
fi
[ -z "$todo" ] && exit 0
for name in $todo; do
  aapt package -f -M "$out/manifests/$name/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -F "$out/$name.apk.tmp"
done
# jarsigner is a JVM start each time: run them side by side, then move the signed files into place
printf '%s\n' $todo | xargs -P "$(nproc)" -I{} sh -c \
  'jarsigner -J-XX:TieredStopAtLevel=1 -keystore "$1" -storepass stubpass "$2/{}.apk.tmp" stub >/dev/null && mv "$2/{}.apk.tmp" "$2/{}.apk"' \
  sh "$ks" "$out"
echo "made $(echo "$todo" | wc -w) APKs in $out"
