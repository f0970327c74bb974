#!/bin/sh
# Unpacks the aars that Maven copied to target/aars, puts their classes in target/classes and
# runs aapt over the app's and the libraries' resources: R classes, the resource apk and the
# test config that tells Robolectric where they are. cardview's CardView*.class are left out:
# stubs/androidx/cardview/widget/CardView.java stands in for them.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-config/com/android/tools $T/aar-x
RES=""
PKGS=""
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar-x/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 'androidx/cardview/widget/CardView*.class' 2>/dev/null || true
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    PKGS="${PKGS:+$PKGS:}$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$PKGS"
cat > $T/test-config/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=telnefen.findlostdevice.trackyourphone
P
