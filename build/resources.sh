#!/usr/bin/env bash
# Puts the AARs' classes on the class path and has Debian's aapt make R (one for the app and one for
# each AAR package, with the same ids) and target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$out/classes" || [ $? -eq 11 ]; }
    done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
# The first commit has its own Manifest.java; aapt's copy would clash with it.
rm -f "$out/generated-sources/r/com/lormevo/jiuxiaovisa/Manifest.java"
