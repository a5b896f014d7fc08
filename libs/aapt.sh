#!/usr/bin/env bash
# Unzips each AAR that Maven copied to $1/aars, joins their classes into $1/android-libs.jar, and has Debian's
# aapt make R for the app and for every AAR package (in $1/gen) and the resources.ap_ that Robolectric reads.
set -euo pipefail
out=$1 top=$2
rm -rf "$out/aar" "$out/gen" "$out/classes" && mkdir -p "$out/aar" "$out/gen" "$out/classes"
res=() pkgs=()
for f in "$out"/aars/*.aar; do
  d="$out/aar/$(basename "$f" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  if [ -f "$d/classes.jar" ]; then (cd "$out/classes" && jar xf "$d/classes.jar"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$out/classes/META-INF" && jar cf "$out/android-libs.jar" -C "$out/classes" .
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/gen" --extra-packages "$extra" -F "$out/resources.ap_"
