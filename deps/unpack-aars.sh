#!/usr/bin/env bash
# Unpacks each AAR of target/aar into target/aars/NAME and its classes (classes.jar, libs/*.jar) into target/classes.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes aars
for d in aars/*/; do [ -f "aar/$(basename "$d").aar" ] || rm -rf "$d"; done
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  [ aars/$name/.done -nt "$aar" ] && continue
  rm -rf aars/$name && mkdir -p aars/$name
  unzip -q -o "$aar" -d aars/$name
  for jar in aars/$name/classes.jar aars/$name/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes >/dev/null
  done
  touch aars/$name/.done
done
