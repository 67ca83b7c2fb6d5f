#!/usr/bin/env bash
# Runs inside Maven (exec-maven-plugin, phase generate-sources), after maven-dependency-plugin
# wrote the lists of AAR files (main: compile+runtime scope, test: test-only scope).
#  1. unpacks every AAR into target/aar/<n>-<name>/ (fresh each run)
#  2. copies each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes),
#     removing what the previous run copied first, so a changed AAR version leaves no stale classes
#  3. links src/main/res + every AAR's res with aapt v1 against framework-res.apk (API 29):
#     R.java for the app package and each library package -> target/generated-sources/r,
#     binary resources apk -> target/resources.ap_ (read by Robolectric via test_config.properties)
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?build directory}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
WORK=$TARGET/aar
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_

command -v "$AAPT" >/dev/null && command -v unzip >/dev/null \
  || { echo "prepare-android: need aapt and unzip: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "prepare-android: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$WORK" "$GEN"
mkdir -p "$WORK" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

res_args=()      # -S dirs of the libraries, in Maven's resolution order (dependents before dependencies)
asset_args=()    # -A dirs of the libraries
packages=()      # library packages that get an R class

# unpack_aars <list file written by dependency:build-classpath> <classes dir> <tag>
unpack_aars() {
  local list=$1 dest=$2 tag=$3 i=0 aar dir jar pkg
  local lst="$TARGET/aar-$tag-extracted.lst"
  # forget what the previous run copied into $dest
  if [ -f "$lst" ]; then (cd "$dest" && { grep -v '/$' "$lst" || true; } | xargs -r -d '\n' rm -f); rm -f "$lst"; fi
  : > "$lst.tmp"
  [ -s "$list" ] || { mv "$lst.tmp" "$lst"; return 0; }
  while IFS= read -r aar || [ -n "$aar" ]; do   # the list has no final newline
    [ -n "$aar" ] || continue
    i=$((i+1)); dir="$WORK/$tag/$(printf %03d $i)-$(basename "$aar" .aar)"
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$dest"
      unzip -Z1 "$jar" >> "$lst.tmp"
    done
    # a jar's manifest / module descriptor must not land in target/classes (surefire would switch to the module path)
    rm -rf "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$dest/META-INF/versions"
    # aapt v1 does not know the <id name="x"/> shorthand (AAPT2 does): "Found tag id where item is expected"
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    if [ "$tag" = main ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
      if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$pkg" ] && packages+=("$pkg")
      fi
    fi
  done < <(tr ':' '\n' < "$list")
  sort -u "$lst.tmp" > "$lst"; rm -f "$lst.tmp"
}

unpack_aars "$TARGET/aar-main.cp" "$TARGET/classes" main
unpack_aars "$TARGET/aar-test.cp" "$TARGET/test-classes" test

app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
extra=$(printf '%s\n' "${packages[@]}" | { grep -v -x -e "$app_pkg" -e '' || true; } | sort -u | paste -sd: -)
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets" "${asset_args[@]}")

# first -S wins, so the app's own res comes first; --auto-add-overlay lets later dirs add resources
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" -F "$APK" ${extra:+--extra-packages "$extra"}

echo "prepare-android: $(grep -c . "$TARGET/aar-main-extracted.lst" || true) main + $(grep -c . "$TARGET/aar-test-extracted.lst" || true) test AAR entries unpacked, R for $app_pkg${extra:+:$extra}, $APK"
