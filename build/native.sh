#!/usr/bin/env bash
# Builds the stand-in for the native library "helloworld-c" (stubs/native) into target/native,
# which surefire puts on java.library.path.  $1 = project base dir, $2 = target, $3 = java.home
set -euo pipefail
base=$1; out=$2/native; jhome=$3
[ -f "$jhome/include/jni.h" ] || jhome=$(dirname "$jhome")
mkdir -p "$out"
src=$base/stubs/native/helloworld-c.c; lib=$out/libhelloworld-c.so
[ "$lib" -nt "$src" ] && exit 0
gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" "$src" -o "$lib"
echo "[native.sh] built $lib"
