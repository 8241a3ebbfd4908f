#!/bin/bash
# Installs Debian's aapt and android-framework-res when they are missing (needs root and apt).
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if command -v aapt >/dev/null 2>&1 && [ -f "$FRAMEWORK" ]; then
  exit 0
fi
echo "[ensure-aapt] installing aapt and android-framework-res from Debian"
export DEBIAN_FRONTEND=noninteractive
SUDO=""
[ "$(id -u)" -ne 0 ] && SUDO="sudo"
$SUDO apt-get update -q
$SUDO apt-get install -y -q aapt android-framework-res
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ]
