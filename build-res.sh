#!/usr/bin/env bash
# Unpacks the support library AARs and links the app's resources with aapt.
set -e
T=target
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
extra="com.tormevex.etool:com.tormevex.base:com.tormevex.read:com.tormevex.user:com.tormevex.ebook:com.tormevex.listen"
res=""
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  unzip -o -q -p "$f" classes.jar > $T/aar-classes.jar && unzip -o -q $T/aar-classes.jar -d $T/classes -x "META-INF/*" || [ $? = 11 ]
  pkg=$(unzip -p "$f" AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p' | head -1)
  [ -n "$pkg" ] && extra="$extra:$pkg"
  if unzip -l "$f" 'res/*' >/dev/null 2>&1; then rm -rf $T/aar-res/$n; mkdir -p $T/aar-res/$n; unzip -o -q "$f" 'res/*' -d $T/aar-res/$n; res="$res -S $T/aar-res/$n/res"; fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.tormevex.radio
P
