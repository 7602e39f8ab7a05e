#!/usr/bin/env bash
# Unpack AARs copied by maven-dependency-plugin, put their classes on the
# Maven class path (target/classes or target/test-classes), compile all
# resources with aapt, and write Robolectric's test_config.properties.
set -euo pipefail
BASE=$1            # project dir
TARGET=$2          # target dir
FRAMEWORK=$3       # framework-res.apk
AAPT=${AAPT:-aapt}

AARDIR=$TARGET/aar
EXPL=$TARGET/aar-exploded
GEN=$TARGET/generated-sources/r
CFG=$TARGET/generated-test-resources/robolectric/com/android/tools
rm -rf "$EXPL" "$GEN"
mkdir -p "$EXPL" "$GEN" "$CFG" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
pkgs=()
shopt -s nullglob
for scopedir in "$AARDIR"/*/; do
  scope=$(basename "$scopedir")
  case $scope in
    test) classes=$TARGET/test-classes ;;
    *)    classes=$TARGET/classes ;;
  esac
  for aar in "$scopedir"*.aar; do
    name=$(basename "$aar" .aar)
    dir=$EXPL/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # classes.jar plus any bundled libs/*.jar go onto the class path
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      unzip -qo "$jar" -d "$classes"
    done
    # only main-scope AARs contribute resources to the app
    if [ "$scope" != test ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$pkg")
      fi
    fi
  done
done

extra=$(IFS=:; echo "${pkgs[*]}")
echo "[build-res] aapt: ${#pkgs[@]} AAR resource dirs; extra packages: $extra"

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.renrivex.animeland
PROPS
