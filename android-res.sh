#!/usr/bin/env bash
# Unzips each unpacked AAR's classes into target/classes, links all resources with aapt and
# writes BuildConfig and the Robolectric test config.
set -euo pipefail
T=$1; B=${2:-$(dirname "$T")}
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
S=(); P=()
for a in "$T"/aars/*.aar; do n=$(basename "$a" .aar); n=${n%-*}; mkdir -p "$T/aars/$n"; unzip -qo "$a" -d "$T/aars/$n"; done
for d in "$T"/aars/*/; do
  n=$(basename "$d"); [ "$n" = monitor ] && continue
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && S+=(-S "$d/res") && P+=("$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${P[*]}"):com.material.design" \
  -A "$B/src/main/assets" -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'package com.solridex.stampy;\npublic final class BuildConfig {\n  public static final boolean DEBUG = false;\n}\n' > "$T/generated-sources/r/com/solridex/stampy/BuildConfig.java"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.solridex.stampy\n' \
  "$T/resources.ap_" "$B/src/main/AndroidManifest.xml" "$B/src/main/assets" > "$T/test-classes/com/android/tools/test_config.properties"
