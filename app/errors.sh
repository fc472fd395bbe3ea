#!/usr/bin/env bash
# Developer aid: compiles every source (the exclusion list ignored) into /tmp/build-NAME and prints the
# Kotlin and Java errors, filtered by an optional grep pattern. Needs `mvn install -pl deps` once.
# Usage: app/errors.sh NAME [PATTERN]
set -u
name=$1 pat=${2:-.}
here=$(cd "$(dirname "$0")" && pwd)
b=/tmp/build-$name
opts=(-o -q -B -f "$here/pom.xml" -Dbuild.dir=$b -Dexcludes=/dev/null)
mvn "${opts[@]}" process-sources org.jetbrains.kotlin:kotlin-maven-plugin:1.9.24:compile@compile > $b.kt.log 2>&1
mvn "${opts[@]}" process-sources compiler:compile@java-compile > $b.java.log 2>&1
sed 's/\x1b\[[0-9;]*m//g' $b.kt.log | grep -hE '^\[ERROR\] /|^e: ' | grep -v '\.kt:\[' | sed "s|$b/src/||" | grep -E "$pat" | sort -u
sed 's/\x1b\[[0-9;]*m//g' $b.java.log | grep -hA2 '^\[ERROR\] /' | sed "s|$b/src/||" | grep -E "$pat" -A2 | grep -v '^--$'
echo "kotlin errors: $(sed 's/\x1b\[[0-9;]*m//g' $b.kt.log | grep -cE '^\[ERROR\] /.*\.kt: ')  java errors: $(sed 's/\x1b\[[0-9;]*m//g' $b.java.log | grep -cE '^\[ERROR\] /.*\.java:')"
