#!/bin/bash
# Compiles the app's resources together with the resources of every unpacked AAR, with Debian's aapt.
# usage: aapt.sh <manifest> <app res dir> <app assets dir> <dir of unpacked AARs> <R.java out dir> <resource apk out>
# Writes R.java (final ids) for the app's package and for each library package that needs one (--extra-packages),
# and the resource APK (resources.arsc, compiled XML, AndroidManifest.xml and assets/) that Robolectric loads.
# The app's res comes first: with several -S, aapt treats the later ones as overlays and the first one wins.
set -euo pipefail
MANIFEST=$1; APP_RES=$2; APP_ASSETS=$3; AARS=$4; GEN=$5; APK=$6
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

res_args=()
asset_args=()
packages=()
for dir in "$AARS"/*/; do
  dir=${dir%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
    # an AAR with resources gets its own R class
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  # and so does every package whose R class the AAR's classes use (design uses appcompat's R, etc.)
  if [ -f "$dir/classes.jar" ]; then
    while read -r used; do
      [ -n "$used" ] && [ "$used" != "android" ] && packages+=("$used")
    done < <(unzip -p "$dir/classes.jar" | LC_ALL=C grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' | sed 's#/R\$.*##; s#/#.#g' | sort -u)
  fi
  if [ -d "$dir/assets" ] && [ -n "$(find "$dir/assets" -type f -print -quit)" ]; then
    asset_args+=(-A "$dir/assets")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

app_assets=()
[ -d "$APP_ASSETS" ] && app_assets=(-A "$APP_ASSETS")

rm -rf "$GEN"
mkdir -p "$GEN" "$(dirname "$APK")"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  "${app_assets[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$APK"
