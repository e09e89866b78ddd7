#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of every AAR dependency on the class
# paths (test-only AARs on the test one), makes R.java and the resource package with Debian's aapt,
# and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$1 build=$2 framework=$3
aars=$build/aars
mkdir -p "$aars" "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r"

unpack() { # aar file, classes folder
    local dir=$aars/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null
    done
    return 0
}

main_list=$(tr ':' '\n' < "$build/aars-main.txt" | grep . || true)
res_args=() packages=()
for aar in $main_list; do
    unpack "$aar" "$build/classes"
    dir=$aars/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $(tr ':' '\n' < "$build/aars-test.txt" | grep . || true); do
    grep -qxF "$aar" <<<"$main_list" || unpack "$aar" "$build/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$build/generated-sources/r" -F "$build/resources.ap_"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.galnolix.businesscardwallet
PROPS
