#!/usr/bin/env bash
# The one command: installs the Debian tools the build calls (if missing), then builds and runs all tests.
set -euo pipefail
cd "$(dirname "$0")"
need=()
command -v aapt2 >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
exec mvn -B test "$@"
