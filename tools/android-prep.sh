#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $TARGET/aars (classes onto the class path),
# compiles each AAR's res/ and the app's res/ with aapt2, links them against Debian's framework-res.apk
# (R.java for the app and for every library package, resources.ap_), and writes Robolectric's
# test_config.properties.
set -euo pipefail
shopt -s nullglob
: "${APP_PACKAGE:?}" "${BASEDIR:?}" "${TARGET:?}"
TEST_CONFIG_DIR=${TEST_CONFIG_DIR:-$TARGET/test-classes}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

missing=()
command -v aapt2 >/dev/null || missing+=(aapt)
command -v unzip >/dev/null || missing+=(unzip)
[ -f "$FRAMEWORK_RES" ] || missing+=(android-framework-res)
if [ ${#missing[@]} -gt 0 ]; then
  echo "android-prep: missing tools; run: apt-get install -y ${missing[*]}" >&2
  exit 1
fi

mkdir -p "$TARGET/aar" "$TARGET/classes"
res_args=()
packages=()
aars=0
with_res=0
for aar in "$TARGET"/aars/*.aar; do
  aars=$((aars + 1))
  name=$(basename "$aar" .aar)
  dir="$TARGET/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$TARGET/classes"
    for jar in "$dir"/libs/*.jar; do unzip -q -o "$jar" -d "$TARGET/classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$dir/res.zip" ]; then
    with_res=$((with_res + 1))
    res_args+=(-R "$dir/res.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  fi
done

if [ -d "$BASEDIR/src/main/res" ]; then
  rm -f "$TARGET/app-res.zip"
  aapt2 compile --dir "$BASEDIR/src/main/res" -o "$TARGET/app-res.zip"
  res_args+=(-R "$TARGET/app-res.zip")
fi
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$TARGET/generated-sources/r"
mkdir -p "$TARGET/generated-sources/r"
aapt2 link -o "$TARGET/resources.ap_" -I "$FRAMEWORK_RES" \
  --manifest "$BASEDIR/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${res_args[@]}" "${asset_args[@]}" \
  --java "$TARGET/generated-sources/r" --custom-package "$APP_PACKAGE" --extra-packages "$extra"

mkdir -p "$TEST_CONFIG_DIR/com/android/tools"
cat > "$TEST_CONFIG_DIR/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prep: $aars AARs, $with_res with resources, $(find "$TARGET/generated-sources/r" -name R.java | wc -l) R packages"
