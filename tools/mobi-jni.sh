#!/usr/bin/env bash
# Builds the app's native library mobi_jni (src/main/cpp/mobi_jni.c over Debian's libmobi-dev) for the machine
# it runs on (x86_64 or aarch64): <out-dir>/libmobi_jni.so, which the tests load through java.library.path.
# Usage: tools/mobi-jni.sh <out-dir> [java-home]   (Maven runs it before the tests)
set -euo pipefail
out=$1
java_home=${2:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
src=$(cd "$(dirname "$0")/.." && pwd)/src/main/cpp/mobi_jni.c
mkdir -p "$out"
[[ "$out/libmobi_jni.so" -nt "$src" ]] && exit 0
gcc -shared -fPIC -O2 -Wall -Wextra -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$out/libmobi_jni.so" "$src" -lmobi
