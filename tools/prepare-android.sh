#!/usr/bin/env bash
# Unpacks the Android archives that Maven copied to target/deps, then compiles the resources with
# aapt into R.java and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
deps=target/deps
unpack() { # archive folder
  if [ ! -d "$deps/$2" ] || [ "$deps/$1" -nt "$deps/$2" ]; then
    rm -rf "$deps/$2"; mkdir -p "$deps/$2"; (cd "$deps/$2" && unzip -q -o "../$1")
  fi
}
unpack actionbarsherlock.apklib abs
unpack support-v4.aar support-v4
unpack monitor.aar monitor
# ActionBarSherlock 4.4.0 on SDK 35
sed -i 's/^\(\s*\)ensureImeVisible(this, true)/\1SearchView.ensureImeVisible(this, true)/' \
  "$deps/abs/src/com/actionbarsherlock/widget/SearchView.java"
mkdir -p "$deps/abs/src/com/actionbarsherlock"
printf 'package com.actionbarsherlock;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = false;\n}\n' \
  > "$deps/abs/src/com/actionbarsherlock/BuildConfig.java"

mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -S "$deps/abs/res" \
  -A src/main/assets --auto-add-overlay --extra-packages com.actionbarsherlock \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=at.co.sytatro.remoteclient
PROPS
