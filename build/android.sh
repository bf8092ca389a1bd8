#!/usr/bin/env bash
# Android steps Maven has no plugin for (called by pom.xml):
#   android.sh libs       unzip the Ivy-resolved jars and AARs (target/libs) into target/classes,
#                         link src/main/res with the AARs' res by Debian's aapt, and write R for every package
#   android.sh testlibs   unzip Robolectric's own AARs (target/test-aar) into target/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

strip_meta() {
  rm -rf "$1/module-info.class" "$1/META-INF/versions" "$1/META-INF/MANIFEST.MF"
  rm -f "$1"/META-INF/*.SF "$1"/META-INF/*.RSA "$1"/META-INF/*.DSA
}

if [ "${1:-}" = testlibs ]; then
  for aar in "$T"/test-aar/*.aar; do
    [ -e "$aar" ] || continue
    unzip -qo "$aar" classes.jar -d "$T/test-aar/x" && unzip -qo "$T/test-aar/x/classes.jar" -d "$T/test-classes"
  done
  strip_meta "$T/test-classes"
  mkdir -p "$T/test-classes/com/android/tools"
  echo "android_resource_apk=$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
  exit 0
fi

rm -rf "$T/aar" "$T/generated-sources/r" && mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
for lib in "$T"/libs/*; do
  name=$(basename "$lib"); name=${name%.*}
  case "$lib" in
    *.jar) unzip -qo "$lib" -d "$T/classes" ;;
    *.aar)
      d="$T/aar/$name"; mkdir -p "$d"; unzip -qo "$lib" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$T/classes"; done ;;
  esac
done
strip_meta "$T/classes"

# aapt v1 cannot read some library res as they come: mend the unpacked copies.
python3 build/fixres.py "$T/aar"

# leftmost -S wins a clash: the app, then androidx and material, then the support library
S=(-S src/main/res)
for d in "$T"/aar/*/res; do case "$d" in *com.android.support*) ;; *) S+=(-S "$d");; esac; done
for d in "$T"/aar/com.android.support*/res; do [ -d "$d" ] && S+=(-S "$d"); done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${S[@]}" "${A[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# one full R for the app; every other package's R extends it
APP=com/mobile/ign
sed -i 's/public static final class/public static class/' "$T/generated-sources/r/$APP/R.java"
kinds=$(grep -o 'public static class [a-z_]*' "$T/generated-sources/r/$APP/R.java" | awk '{print $4}')
pkgs=$( (for m in "$T"/aar/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2; done
         echo landaZo.core; echo landaZo.common; echo expo.modules.av) | sort -u | grep -vx com.mobile.ign)
for p in $pkgs; do
  f="$T/generated-sources/r/${p//.//}/R.java"; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends com.mobile.ign.R.$k {}"; done
    echo "}"; } > "$f"
done
