#!/usr/bin/env bash
# Maven generate-sources step (exec-maven-plugin), after maven-dependency-plugin copied every
# resolved AAR to target/aar/<scope>/*.aar. Needs: aapt (Debian, v1), android-framework-res, unzip.
#  1) unzip each AAR to target/aar-x/<name>/; its classes.jar (+ libs/*.jar) -> target/classes
#     (test-scope AARs, e.g. androidx.test:monitor -> target/test-classes)
#  2) aapt: R.java for the app package and every AAR package (--extra-packages) into
#     target/generated-sources/r, and the resource apk target/resources.ap_ (manifest, res, assets)
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/../.."
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
res=(-S src/main/res); pkgs=(); assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aars=("$T"/aar/*/*.aar)
[ ${#aars[@]} -gt 0 ] || { echo "no AARs in $T/aar: run through mvn (copy-dependencies fills it)" >&2; exit 1; }
rm -rf "$T"/aar-x
for aar in "${aars[@]}"; do
  scope=$(basename "$(dirname "$aar")")
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  if [ "$scope" = test ]; then out=$T/test-classes; else out=$T/classes; fi
  mkdir -p "$out"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  if [ "$scope" = test ]; then continue; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
rm -rf "$T"/aar   # copy-dependencies refills it each build: no stale versions after a version change
rm -rf "$T"/generated-sources/r && mkdir -p "$T"/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I "$FW" \
  -J "$T"/generated-sources/r --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$T"/resources.ap_
