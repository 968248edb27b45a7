#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has put the
# aar/apklib dependencies into target/deps/{compile,test}/.  Needs: apt-get install aapt android-framework-res unzip
#  - aar:    classes.jar (+ libs/*.jar) unzipped into target/classes (test scope: target/test-classes), res/ merged
#  - apklib: src/ copied into target/generated-sources/android (compiled with the app), res/ merged
#  - aapt:   R.java for the app and every library package, and target/resources.ap_ (arsc + res + assets)
#  - writes com/android/tools/test_config.properties so Robolectric uses that binary resource apk
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target} && L=$T/android-libs GEN=$T/generated-sources/android
rm -rf $L $GEN && mkdir -p $L $GEN $T/classes $T/test-classes/com/android/tools
RES=() PKGS=()
for f in $T/deps/*/*.aar $T/deps/*/*.apklib; do
  [ -e "$f" ] || continue
  d=$L/$(basename "$f") && unzip -q -o "$f" -d "$d"
  case "$f" in
    */test/*.aar) unzip -q -o "$d/classes.jar" -d $T/test-classes; continue ;;
    *.aar) for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi; done ;;
    *.apklib) cp -r "$d/src/." $GEN/ ;;
  esac
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || [ "${f##*.}" = apklib ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
# android-all exposes @hide LinearLayout.hasDividerBeforeChildAt (protected): the library's private method of the
# same name no longer compiles ("weaker access privileges"); rename it (a private method never overrode it anyway)
sed -i 's/hasDividerBeforeChildAt/vpiHasDividerBeforeChildAt/g' $GEN/com/viewpagerindicator/IcsLinearLayout.java
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $GEN -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.garralio.sbisms
EOP
