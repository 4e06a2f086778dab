#!/bin/bash
# Run by exec-maven-plugin at generate-sources.  usage: android-prepare.sh BASEDIR APP_PACKAGE
#  - unzips each AAR of target/aar-files into target/aars/<name>/ (test ones: target/test-aars/)
#  - extracts their classes.jar (and libs/*.jar) into target/classes (test ones: target/test-classes),
#    which Maven puts on the compile and test class paths
#  - links src/main/res with the AARs' res using Debian's aapt against framework-res.apk (API 29),
#    writing the app's R.java, target/resources.ap_ and target/r-txt/R.txt
#  - writes a small R class per AAR package (tools/GenLibR.java, from each AAR's R.txt)
#  - writes com/android/tools/test_config.properties for Robolectric into target/test-classes
set -euo pipefail
BASE="$1"; APP_PKG="$2"; T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

if command -v unzip >/dev/null; then x() { unzip -qo "$1"; }; else x() { jar xf "$1"; }; fi   # unzip is faster
explode() {   # explode FILES_DIR AARS_DIR CLASSES_DIR
  rm -rf "$2"; mkdir -p "$2" "$3"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"; mkdir -p "$d"
    (cd "$d" && x "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$3" && x "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
  done
}
explode "$T/aar-files" "$T/aars" "$T/classes"
explode "$T/test-aar-files" "$T/test-aars" "$T/test-classes"

rm -rf "$T/aar-res" "$T/generated-sources/r" "$T/r-txt" "$T/resources.ap_"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/r-txt"
SARGS=(-S "$BASE/src/main/res")
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  case "$n" in actionbarsherlock-*) continue;; esac      # its attrs clash with appcompat's
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$T/aar-res/$n"
  # aapt2-only syntax -> aapt (v1) syntax
  find "$T/aar-res/$n" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e '/<attr name="android:lStar"\/>/d' {} +   # API 31 attr; GenLibR points its index at the library's own lStar
  find "$T/aar-res/$n" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  SARGS+=(-S "$T/aar-res/$n")
done
# the app's own libraries whose code reads their R from their own package (com.obsalio, digiplayerlib) get a copy
aapt package -f -m --auto-add-overlay --extra-packages com.obsalio:com.cyneria.digiplayerlib \
  -M "$BASE/src/main/AndroidManifest.xml" "${SARGS[@]}" $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --output-text-symbols "$T/r-txt" -F "$T/resources.ap_" 2>&1 \
  | grep -v 'libpng warning' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
java "$BASE/tools/GenLibR.java" "$T/r-txt/R.txt" "$T/aars" "$T/generated-sources/r" "$APP_PKG"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
