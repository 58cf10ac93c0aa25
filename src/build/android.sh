#!/bin/sh
# Run by the build (generate-sources) after Maven has copied the AARs to target/aar: unpacks each,
# puts its classes in target/classes, compiles src/main/res with the AARs' resources through aapt
# (R classes and a resource APK), and tells Robolectric where the manifest and resources are.
set -e
cd "$(dirname "$0")/../.."
T=$PWD/target
mkdir -p "$T/classes" "$T/assets" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=""
pkgs=""
: > "$T/aar/known.txt"
# The support and arch AARs first: their resources are kept, and another AAR's resources only
# where its R.txt names something beyond theirs (aapt refuses an attr defined twice).
for aar in $(ls "$T"/aar/com.android.support.*.aar "$T"/aar/android.arch.*.aar) $(ls "$T"/aar/*.aar | grep -v -e /com.android.support. -e /android.arch.); do
  d=${aar%.aar}
  rm -rf "$d" && mkdir "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
  done
  [ -s "$d/R.txt" ] || continue
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  names=$(awk '{print $2 "/" $3}' "$d/R.txt" | sort -u)
  case $d in
    */com.android.support.*|*/android.arch.*) echo "$names" >> "$T/aar/known.txt" ;;
    *) [ -z "$(echo "$names" | grep -vxF -f "$T/aar/known.txt")" ] && continue ;;
  esac
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.bradavex.livewallpaper.betta
EOF
