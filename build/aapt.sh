#!/bin/bash
# Puts the classes of the AARs (support library, HockeySDK) into target/classes and makes R with
# aapt over src/main/res and every AAR's res/.
set -e
cd "$(dirname "$0")/.."
t=target
res=(-S src/main/res)
packages=com.telmezo.lib
mkdir -p $t/classes $t/gen $t/aars
for aar in $t/aar/*.aar; do
  d=$t/aars/$(basename $aar .aar)
  rm -rf $d
  unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/app.apk --extra-packages $packages
