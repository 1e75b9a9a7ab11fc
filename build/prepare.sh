#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and generates R with Debian's aapt.
# Run by Maven in generate-sources (pom.xml), from the project folder.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/aapt

unpack() { # $1 aar file, $2 folder the classes go to
  local name; name=$(basename "$1" .aar)
  local dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    # aapt (Android 10) reads only what aapt2 also wrote in older forms.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
  done
  return 0
}

RES=()
PKGS=()
for aar in $T/aars/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar)
  if [ -d "$T/aar/$name/res" ]; then
    RES+=(-S "$T/aar/$name/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$name/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I $FW -J $T/generated-sources/aapt --extra-packages "$EXTRA" -F $T/resources.ap_
