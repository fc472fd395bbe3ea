#!/usr/bin/env bash
# Packages src/main/AndroidManifest.xml and src/main/res with the AARs' resources through Debian's aapt,
# writes R.java for the app and each library package, and points Robolectric at the packaged resources.
set -e
here=$(cd "$(dirname "$0")" && pwd)
main="$here/../src/main"
aars="$here/../deps/target/aars"
target="$1"
mkdir -p "$target/generated-sources/r" "$target/test-config/com/android/tools"
args=() pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.renrivo
PROPS
