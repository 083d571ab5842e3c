#!/usr/bin/env bash
# Runs Debian's aapt: R.java for the app and for every unpacked AAR that has resources,
# and target/resources.ap_ that Robolectric loads.
set -euo pipefail
base=$1 target=$2
out=$target/generated-sources/r
mkdir -p "$out"
args=() pkgs=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  args+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"} \
  -S "$base/src/main/res" "${assets[@]}" "${args[@]}"
