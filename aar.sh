#!/bin/sh
# Android's build step for Maven: AAR classes to target/classes, resources linked by aapt, R compiled.
set -e
t=target; res="-S src/main/res"; pk=""
mkdir -p $t/classes $t/r $t/aars
for a in $t/aar/*.aar; do
  d=$t/aars/$(basename $a .aar); unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] || continue
  # This aapt (Android 10) knows neither <id name=> nor android:lStar.
  find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
  res="$res -S $d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pk#:}" -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/app.apk
# androidx.core reads ColorStateListItem_android_lStar: lStar's index.
r=$(find $t/r -name R.java)
sed -i 's/\(.*int ColorStateListItem_\)lStar\( .*\)/&\n\1android_lStar\2/' $r
javac -d $t/classes $r
