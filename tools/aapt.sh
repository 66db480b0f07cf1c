#!/usr/bin/env bash
# Links the app's res/ with each unpacked AAR's res/ (Debian's aapt, against framework-res.apk)
# into target/funschool.apk, writes the libraries' R classes to target/generated-sources/aapt (the
# app keeps its own R.java) and unpacks each AAR's classes.jar into target/classes. The AARs are
# the ones Maven copied to target/aar.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/generated-sources/aapt
mkdir -p "$gen" target/classes
res=(-S src/main/res)
pkgs=()
for a in target/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/funschool.apk
rm -f "$gen/com/bralavan/funschool/R.java"
