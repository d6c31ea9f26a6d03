#!/bin/bash
# Unpacks the AARs in target/aar onto the class paths, then makes R with aapt.
set -e
cd "$(dirname "$0")/.."
res=() packages=android.support.v4
for aar in target/aar/*/*.aar; do
  dir=target/aar-x/$(basename "$aar" .aar) scope=$(basename "$(dirname "$aar")")
  out=target/classes; [ "$scope" = test ] && out=target/test-classes
  mkdir -p "$dir" "$out"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'; done
  [ "$scope" = test ] && continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$packages" -J target/generated-sources/r -F target/app.ap_
