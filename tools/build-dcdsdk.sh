#!/bin/sh
# Builds the set-top box SDK stand-in (stubs/dcdsdk/dcdsdk.c) into target/native/libdcdsdk.so with
# the machine's gcc (x86 or Arm alike) against the JDK's JNI headers: $JAVA_HOME when it holds
# them, else the JDK of the javac on the PATH.
set -eu
cd "$(dirname "$0")/.."
jdk="${JAVA_HOME:-}"
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
  jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
[ -f "$jdk/include/jni.h" ] || { echo "build-dcdsdk: no jni.h under $jdk/include" >&2; exit 1; }
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -pthread -I"$jdk/include" -I"$jdk/include/linux" \
  -o target/native/libdcdsdk.so stubs/dcdsdk/dcdsdk.c
