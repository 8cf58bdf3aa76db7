#!/usr/bin/env bash
# The Android part of the build that Maven has no plugin for here: unpacks the AARs that the pom
# names (their classes onto target/classes, their resources for aapt), makes R and the resource
# APK with Debian's aapt, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/gen-res $T/generated-sources/r
mkdir -p $T/aar-x $T/gen-res/values $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
pkgs=()
dirs=(src/main/res)
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -s "$j" ]; then unzip -qq -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -le 11 ]; fi
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt (v1) reads an older resource dialect than the AARs are written in.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    dirs+=("$d/res")
  fi
done
# uCrop 2.2.0 is written against the old support library: its classes and layouts name androidx here.
java -cp "$T/asm/*" build/UcropToAndroidx.java "$T/classes"
find $T/aar-x/ucrop-*/res -name '*.xml' -exec sed -i 's#android\.support\.v7\.widget\.Toolbar#androidx.appcompat.widget.Toolbar#g' {} + 2>/dev/null || true
# Ids that a layout names with @id before the @+id that makes them.
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "${dirs[@]}" | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $T/gen-res/values/gen_ids.xml
res=()
for d in "${dirs[@]}" $T/gen-res; do res+=(-S "$d"); done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'com.norvira.app' | sort -u | paste -sd: -)
aapt package -f --auto-add-overlay --no-version-vectors -m -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" --extra-packages "$extra" -F $T/resources.ap_
# The app keeps its own Manifest.java (the permission names); aapt's copy of it goes.
rm -f $T/generated-sources/r/com/norvira/app/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.norvira.app
PROPS
