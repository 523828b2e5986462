#!/usr/bin/env bash
# Installs what the Android build needs on a new machine, fetches the AAR libraries
# (tools/libs.py) and runs aapt: R for the app and every library, the resource
# package target/app.ap_, and the config that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
if [ ! -f target/libs/android-libs.jar ] || [ tools/android-libs.txt -nt target/libs/android-libs.jar ] || [ tools/libs.py -nt target/libs/android-libs.jar ]; then
  python3 tools/libs.py tools/android-libs.txt target/libs >/dev/null
fi
libres=()
for d in target/libs/res/*; do libres+=(-S "$d"); done
mkdir -p src/main/assets
# the sources are copied afresh each build, so a file newly set aside leaves no stale copy
rm -rf target/src
rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${libres[@]}" -A src/main/assets --auto-add-overlay \
  --extra-packages "$(cat target/libs/packages.txt)" -I "$FRAMEWORK" -F target/app.ap_
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/app.ap_
android_custom_package=$package
PROPS
