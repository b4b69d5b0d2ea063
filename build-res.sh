#!/usr/bin/env bash
# Unpacks the support library AARs and links the app's resources with aapt; the assets get jQuery
# (webjar 1.7.2) under the name the page scripts' loaders open.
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
rm -rf $T/assets && cp -r src/main/assets $T/assets && mkdir -p $T/assets/scripts
cp $T/webjars/META-INF/resources/webjars/jquery/1.7.2/jquery.min.js $T/assets/scripts/jquery-1.4.4.min.js
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A $T/assets $res \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.tormevex.radio
P
