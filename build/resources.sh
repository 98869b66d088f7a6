#!/usr/bin/env bash
# Unpacks the AARs, puts their' classes into target/classes and links the app's res with theirs through
# Debian's aapt: R.java for the app and each library package, and the resource package Robolectric loads.
set -euo pipefail
aars=$1
target=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
for archive in "$aars"/*.aar "$aars"/*.apklib; do
  out="${archive%.*}"
  [ -d "$out" ] || unzip -q -o "$archive" -d "$out"
done
res_args=(-S "$root/src/main/res")
packages=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
    # me.grantland.widget.R is part of the app's sources, with pinned numbers (res/values/public.xml)
    [ -n "$package" ] && [ "$package" != "me.grantland.widget" ] && packages+=("$package")
  fi
done < <(find "$aars" -name AndroidManifest.xml | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
