#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
#  1. extracts each AAR copied by maven-dependency-plugin (target/aar-files/{main,test}/*.aar)
#     into target/aars/{main,test}/<group.artifact-version>/ (classes.jar, res/, R.txt, AndroidManifest.xml)
#  2. links src/main/res + every main AAR's res/ with Debian's aapt (v1):
#     R.java for the app package and every library package that has resources (--extra-packages),
#     and the compiled resource APK that Robolectric loads (binary resources mode).
# Usage: aapt.sh <basedir> <app package> <android-all.jar> [<build dir>]
set -euo pipefail
BASE=${1:?basedir}
APP_PKG=${2:?app package}
ANDROID_ALL=${3:?android-all jar}
OUT=${4:-$BASE/target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

for kind in main test; do
  rm -rf "$OUT/aars/$kind"; mkdir -p "$OUT/aars/$kind"
  for aar in "$OUT/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="$OUT/aars/$kind/$(basename "$aar" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  done
done

# aapt2-isms -> aapt1, and a "delta" framework package with the post-API-29 android:* resources that are used
rm -rf "$OUT/aapt" && mkdir -p "$OUT/aapt"
java "$BASE/build/AaptCompat.java" "$OUT/aars/main" "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" \
  "$ANDROID_ALL" "$FRAMEWORK" "$OUT/aapt/framework-delta"
aapt package -f -x -M "$OUT/aapt/framework-delta/AndroidManifest.xml" -S "$OUT/aapt/framework-delta/res" \
  -F "$OUT/aapt/framework-delta.apk"

res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$OUT"/aars/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # every library that has resources gets its own R class (its classes.jar references <pkg>.R)
  if [ -s "$d/R.txt" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$OUT/generated-sources/r" && mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" -I "$OUT/aapt/framework-delta.apk" \
  -J "$OUT/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$OUT/aapt/resources.ap_"
echo "aapt: R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages from $(( ${#res_args[@]} / 2 )) res dirs"

# drop the javadoc aapt puts in every R.java (2.6 MB -> a fraction per package; 26 packages)
find "$OUT/generated-sources/r" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +

# Report R.txt entries absent from the generated <pkg>.R. R.txt also lists resources of the library's own
# (older) dependencies, e.g. appcompat 1.2 drawables in constraintlayout's, so this is a warning only;
# a field the library code really uses would fail at run time with NoSuchFieldError.
rfields() { awk '/static final class/ {c=$5} /static final int/ {sub(/=.*/, "", $5); print c, $5}' "$1" | sort -u; }
for d in "$OUT"/aars/main/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  n=$(comm -23 <(awk '{print $2, $3}' "$d/R.txt" | sort -u) <(rfields "$OUT/generated-sources/r/${p//.//}/R.java") | wc -l)
  [ "$n" = 0 ] || echo "aapt.sh: warning: $n R.txt entries of $(basename "$d") not in $p.R (resources of older dependency versions)"
done
