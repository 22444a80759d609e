#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources (see pom.xml).
# 1. explode every AAR that maven-dependency-plugin copied to target/aar-files
# 2. put each AAR's classes.jar (and libs/*.jar) into target/classes, so javac, kotlinc
#    and surefire all see them (target/classes is on every Maven class path)
# 3. aapt (v1, Debian package `aapt`): R.java for the app + one R per library package,
#    and the compiled resource apk target/resources.ap_ that Robolectric loads
set -euo pipefail
target=$1 manifest=$2 res=$3 framework=$4 libpkg=$5
aars=$target/aar
rm -rf "$aars"; mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"
pkgs=() resargs=()
for f in "$target"/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$target/classes" && jar xf "$j"); fi
  done
  pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then resargs+=(-S "$d/res"); fi
done
rm -rf "$target/classes/META-INF"
# aapt2-only syntax that aapt v1 rejects:
#  <id name="x"/>                    -> <item type="id" name="x"/>
#  <attr name="android:lStar"/> (API 31, unknown to the API 29 framework-res.apk) -> local attr,
#     which keeps the field R.styleable.ColorStateListItem_android_lStar that androidx.core reads
#  <attr format=".." name="android:x"/> (a framework attr given a format again) -> <attr name="android:x"/>
find "$aars" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)" */>#<attr name="\1"/>#g' {} +
#  @id/x naming an id that the layout declares further down -> @+id/x (aapt2 takes forward references)
find "$aars" -path '*/res/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
pkgs+=("$libpkg")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -S "$res" "${resargs[@]}" \
  -A "$(dirname "$res")/assets" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
