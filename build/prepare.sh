#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes,
# test-only ones into target/test-libs), links the app's res with theirs through
# Debian's aapt into target/resources.ap_ and R sources, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/test-libs" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/test-libs" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs="com.aliyun.alink.business.devicecenter"
unpack() { # $1 = aar, $2 = classes dir
  local d="$T/aar-x/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
}
for a in "$T"/aars/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$a")" ] || unpack "$a" "$T/test-libs"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" "${assets[@]}" -J "$T/generated-sources/r" \
  --extra-packages "$pkgs" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.aliyun.iot.ilop.demo
PROPS
