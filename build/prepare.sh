#!/bin/bash
# Runs in generate-sources: links the admitted sources, unpacks the AARs, and runs Debian's aapt
# over the app's and the AARs' resources into R classes and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/admitted && mkdir -p $T/admitted $T/classes $T/test-aar-classes $T/aar $T/generated-sources/r $T/aapt
grep -v '^\s*\(#\|$\)' build/admitted.txt | while read -r f; do
  mkdir -p "$T/admitted/$(dirname "$f")"; ln -sf "$PWD/src/main/java/$f" "$T/admitted/$f"
done
# stand-ins for outside code: every source under stubs/ but the backend server
[ -d stubs ] && (cd stubs && find . -path ./server -prune -o \( -name '*.kt' -o -name '*.java' \) -print) | while read -r f; do
  f="${f#./}"; f="${f#*/}"; src=$(ls -d stubs/*/"$f" | head -1)
  mkdir -p "$T/admitted/$(dirname "$f")"; ln -sf "$PWD/$src" "$T/admitted/$f"
done || true
python3 build/aars.py
