#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs that the dependency plugin copied to <build>/aars, puts their
# classes on the build's classpath, and runs Debian's aapt to make R (the app's and each library's) and the
# resources package that Robolectric reads. Argument: the build directory.
set -e
out="$1"
cd "$(dirname "$0")"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res=(); pkgs=()
for a in "$out"/aars/*.aar; do
  d="$out/aar/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# Test-only AARs (Robolectric's androidx.test): their classes alone, for the tests.
mkdir -p "$out/test-classes"
for a in "$out"/test-aars/*.aar; do
  if [ ! -f "$out/aars/$(basename "$a")" ]; then
    unzip -qo "$a" classes.jar -d "$out/test-aar" && unzip -qo "$out/test-aar/classes.jar" -d "$out/test-classes"
  fi
done
