#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks each AAR's classes into classes/, has
# Debian's aapt make R and the resource apk, and tells Robolectric where they are.
set -e
src=$1/src/main
rm -rf aar-x
mkdir -p aar-x classes generated-sources/r test-classes/com/android/tools
S=() P=()
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  [ ! -d "$d/res" ] || { S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); }
done
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$src/res" "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=de.renveno.slideRuler\n' \
  "$src/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
