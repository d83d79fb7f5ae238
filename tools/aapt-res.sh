#!/usr/bin/env bash
# Unzips the module's AARs and runs Debian's aapt once: R.java for the app package, every AAR package and
# the extra packages, all from one run so that their ids agree; the resources go to target/android/resources.apk.
# usage: aapt-res.sh <module dir> <build dir> <framework-res.apk> <extra:packages> <skip:packages> <stub res dirs, comma-separated>
set -euo pipefail
MOD=$1; OUT=$2; FW=$3; EXTRA=${4:-}; SKIP=${5:-}; STUBRES=${6:-}
AARS=$OUT/aar/main
GEN=$OUT/generated-sources/r
APK=$OUT/android/resources.apk
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
for kind in main test; do
  rm -rf "$OUT/aar/$kind"; mkdir -p "$OUT/aar/$kind"
  for f in "$OUT/aar/$kind-files"/*.aar; do
    [ -e "$f" ] || continue
    unzip -q -o "$f" -d "$OUT/aar/$kind/$(basename "$f" .aar)"
  done
done
# AAR resources are written for aapt2; rewrite the forms aapt v1 rejects
find "$OUT/aar/main" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
find "$OUT/aar/main" -path '*/res/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
args=(package -f -m --auto-add-overlay -M "$MOD/src/main/AndroidManifest.xml" -I "$FW" -J "$GEN" -F "$APK")
[ -d "$MOD/src/main/res" ] && args+=(-S "$MOD/src/main/res")
IFS=',' read -ra stubres <<< "$STUBRES"
for d in "${stubres[@]}"; do [ -d "$d" ] && args+=(-S "$d"); done
[ -d "$MOD/src/main/assets" ] && args+=(-A "$MOD/src/main/assets")
pkgs=()
if [ -d "$AARS" ]; then
  for d in "$AARS"/*/; do
    [ -d "$d/res" ] && args+=(-S "${d}res")
    p=$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/.*package="\(.*\)"/\1/' || true)
    [ -n "$p" ] && pkgs+=("$p")
  done
fi
[ -n "$EXTRA" ] && pkgs+=($(echo "$EXTRA" | tr ':' ' '))
skip=" $(echo "$SKIP" | tr ':' ' ') "
kept=()
for p in "${pkgs[@]}"; do [[ "$skip" == *" $p "* ]] || kept+=("$p"); done
if [ ${#kept[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${kept[@]}" | sort -u | paste -sd:)")
fi
echo "aapt ${args[*]}" > "$OUT/android/aapt-command.txt"
aapt "${args[@]}"
