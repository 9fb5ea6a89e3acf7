#!/usr/bin/env bash
# Android resources for the Maven build: unpacks the AARs that Maven copied into
# target/aars (their classes go to target/classes), runs Debian's aapt over
# src/main/res and every AAR's res to write R (and ButterKnife's R2) and the
# resource apk, and tells Robolectric where that apk and the manifest are.
set -euo pipefail
target=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$root/src/main/res"); pkgs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -s "$jar" ]; then unzip -qo "$jar" -d "$target/classes" || true; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# R packages that the code imports besides the manifest's own.
pkgs+=(com.quarinex.freshlegend.main com.quarinex.freshlegend.order com.quarinex.freshlegend.wallet
  com.quarinex.freshlegend.usercenter com.quarinex.freshlegend.product com.quarinex.freshlegend.mine
  com.quarinex.freshlegend.home com.quarinex.freshlegend.velvoro com.quarinex.freshlegend.module_category
  com.quarinex.kidsoder com.quarinex.applogin com.quarinex.appcashier com.quarinex.kwmoduleshare
  com.quarinex.component com.quarinex.kidim com.quarinex.album com.quarinex.scan com.chinaums.pppay
  com.quarinex.linkedme)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
# ButterKnife's R2: the same table under another name, for the packages that import it.
for p in com.quarinex.freshlegend com.quarinex.freshlegend.order com.quarinex.freshlegend.usercenter \
         com.quarinex.freshlegend.wallet com.quarinex.kidsoder; do
  d="$target/generated-sources/r/${p//.//}"
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.quarinex.freshlegend
PROPS
