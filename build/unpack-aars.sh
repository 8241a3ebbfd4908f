#!/bin/bash
# Unzips every .aar in <src dir> into <dest dir>/<file name without .aar>/ (AndroidManifest.xml, res/, classes.jar, ...).
# maven-dependency-plugin cannot unpack AARs itself, so it only copies them.
# usage: unpack-aars.sh <src dir> <dest dir>
set -euo pipefail
SRC=$1; DEST=$2
rm -rf "$DEST"
mkdir -p "$DEST"
shopt -s nullglob
for aar in "$SRC"/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$DEST/$name"
  unzip -q -o "$aar" -d "$DEST/$name"
done
