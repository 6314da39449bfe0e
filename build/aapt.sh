#!/usr/bin/env bash
# Turns the AAR dependencies that Maven resolved into something javac, aapt and Robolectric can use.
#   $1 = project base dir, $2 = build dir (target), $3 = file written by dependency:build-classpath
#        (includeTypes=aar: the .aar paths in Maven's resolution order, ':'-separated)
# For each AAR: unzip it under target/aars/, copy classes.jar (+ libs/*.jar) contents into
# target/classes so they are on the compile and test class path, add its res/ to the aapt link
# and its package to --extra-packages so that its R class is generated.
# Then link everything with Debian's aapt against API-29 framework-res.apk: R.java for the app
# and every library, and a resource apk (with assets) for Robolectric, plus
# com/android/tools/test_config.properties pointing Robolectric at it.
set -euo pipefail
base=$(cd "$1" && pwd); target=$2; list=$3
mkdir -p "$target"; target=$(cd "$target" && pwd)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

manifest=$base/src/main/AndroidManifest.xml
aars=$target/aars
classes=$target/classes
gen=$target/generated-sources/r
cfgdir=$target/generated-test-resources/robolectric/com/android/tools
apk=$target/app-resources.ap_
stamp=$target/aars/.stamp

# Skip when nothing changed (incremental builds).
fonts=$base/build/fonts.txt
DEJAVU=${DEJAVU:-/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf}
newest=$(find "$base/src/main/res" "$base/src/main/assets" "$manifest" "$list" "$0" "$fonts" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ] && [ -f "$apk" ] && [ -d "$gen" ]; then
  echo "[aapt.sh] up to date"; exit 0
fi

rm -rf "$aars" "$gen" "$target/merged-assets"; mkdir -p "$aars" "$gen" "$classes" "$cfgdir"
res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
pkgs=()
IFS=':' read -r -a files < "$list" || true
for f in "${files[@]}"; do
  [ -n "$f" ] || continue
  case "$f" in *.aar) ;; *) continue ;; esac
  name=$(basename "$f" .aar)
  d=$aars/$name
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 fix-ups for AARs built with aapt2 (same meaning, older syntax):
    #  <id name="x"/>                          -> <item type="id" name="x"/>
    #  <attr format="..." name="android:x"/>   -> <attr name="android:x"/>  (no re-definition of framework attrs)
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
      s{<dimen\s+name="([^"]+)">\s*([0-9.]+%p?)\s*</dimen>}{<item type="dimen" name="$1" format="fraction">$2</item>}g;'
    #  drop resource dirs for API > 29 (-v30 and up): they name framework resources that
    #  API-29 framework-res.apk lacks; the device then falls back to the unqualified ones
    for q in "$d"/res/*-v[0-9]*; do
      [ -d "$q" ] || continue
      api=$(echo "$q" | sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p'); [ -n "$api" ] && [ "$api" -gt 29 ] && rm -rf "$q"
    done
    #  layouts: aapt 1 wants an id declared before "@id/x" refers to it -> "@+id/x"
    find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'
    res_args+=(-S "$d/res")
  fi
  # aapt 1 takes a single -A; AAR assets are copied next to the app's
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then
    mkdir -p "$target/merged-assets"; cp -rn "$d/assets/." "$target/merged-assets/"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$target/merged-assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/merged-assets/"
# the fonts the code opens by name are copies of the machine's DejaVu Sans (fonts-dejavu-core)
[ -f "$DEJAVU" ] || { echo "$DEJAVU missing: apt-get install -y fonts-dejavu-core" >&2; exit 1; }
while read -r font; do
  [ -n "$font" ] || continue
  mkdir -p "$(dirname "$target/merged-assets/$font")"; cp "$DEJAVU" "$target/merged-assets/$font"
done < "$fonts"
asset_args=(-A "$target/merged-assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$manifest" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$apk"
set +x

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$cfgdir/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
touch "$stamp"
echo "[aapt.sh] linked $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} libraries"
