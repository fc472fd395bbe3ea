#!/usr/bin/env bash
# Mirrors ../src/main/java into TARGET/src as symlinks, leaving out the files listed in the exclusion list (excluded-sources.txt)
# (sources that do not compile yet; the list only shrinks).
set -e
here=$(cd "$(dirname "$0")" && pwd)
stubs="$here/../stubs/main/java"
src="$here/../src/main/java"
out="$1/src"
rm -rf "$out" && mkdir -p "$out"
cd "$src"
find . -name '*.java' -o -name '*.kt' | sed 's|^\./||' | sort \
  | comm -23 - <(grep -v '^#' "$2" | sed '/^$/d' | sort) \
  | while read -r f; do mkdir -p "$out/$(dirname "$f")"; ln -s "$src/$f" "$out/$f"; done
# the app-side stand-ins in stubs/main/java compile with the app
if [ -d "$stubs" ]; then
  cd "$stubs"
  find . -name '*.java' -o -name '*.kt' | sed 's|^\./||' \
    | while read -r f; do mkdir -p "$out/$(dirname "$f")"; ln -s "$stubs/$f" "$out/$f"; done
fi
