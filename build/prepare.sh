#!/bin/bash
# Runs in generate-sources: links the admitted sources, unpacks the AARs, and runs Debian's aapt
# over the app's and the AARs' resources into R classes and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/admitted && mkdir -p $T/admitted $T/classes $T/test-aar-classes $T/aar $T/generated-sources/r $T/aapt
grep -v '^\s*\(#\|$\)' build/admitted.txt | while read -r f; do
  mkdir -p "$T/admitted/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/admitted/$f"
done
python3 build/aars.py
