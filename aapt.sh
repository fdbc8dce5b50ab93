#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path, links all resources with Debian's aapt against API 29's
# framework-res and compiles R for the app and for each library that has resources (once per
# resource change: the R sources are large).
set -e
cd "$(dirname "$0")"
apk=target/resources.ap_
gen=target/generated-sources/aapt
if [ -f $apk ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml aapt.sh -newer $apk)" ]; then
  exit 0
fi
rm -rf target/aar-x $gen
mkdir -p target/aar-x target/classes target/test-classes $gen
res="" pkgs=""
for f in target/aar/*.aar; do
  d=target/aar-x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  dest=target/classes
  case $f in */monitor-*|*/espresso-*) dest=target/test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $dest
  done
  [ -d "$d/res" ] && res="$res -S $d/res"
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# aapt 1 reads neither <id> nor a format on android: attributes, nor @id/ before the id exists.
find target/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
find target/aar-x -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res -A src/main/assets -J $gen --extra-packages "${pkgs#:}" -F $apk
javac -nowarn -d target/classes $(find $gen -name R.java)
