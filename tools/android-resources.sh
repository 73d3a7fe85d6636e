#!/usr/bin/env bash
# generate-sources step: unpacks the AARs that Maven copied to target/aars, links the app's resources with
# Debian's aapt into R.java and a resource apk, and writes the config through which Robolectric finds them.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-res
res_dirs=() packages=(com.ralreno.rhtx com.telnorio.calendarview net.sqlcipher cn.hzw.doodle)

unpack_classes() { # aar, destination
  local tmp; tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2" || [ $? -eq 11 ]
  done
  rm -rf "$tmp"
}

for aar in $t/aars/main/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  unpack_classes "$aar" $t/classes
  dir=$t/aar-res/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then packages+=("$pkg"); fi
  case "$name" in com.android.support.*|android.arch.*) continue ;; esac
  if [ -d "$dir/res" ]; then
    # aapt1 reads no <id name="x"/> in values: the same resource written the long way
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done
for aar in $t/aars/test/*.aar; do
  [ -f "$aar" ] && unpack_classes "$aar" $t/test-classes
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com\.ralreno\.oncon$' | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_dirs[@]}" "${assets[@]}" -J $t/generated-sources/r --custom-package com.ralreno.oncon \
  --extra-packages "$extra" \
  -F $t/resources.ap_

base=$(pwd)
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.ralreno.oncon
CFG
