#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes on the class path (test-scope ones on the test class path),
# and runs Debian's aapt over the app's res and the libraries' res. aapt writes R for the app and
# for each library package, and the resource package that Robolectric loads through
# com/android/tools/test_config.properties.
set -euo pipefail
root=$(pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

resources=(-S "$root/src/main/res")
packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
    unpacked=$target/aar/$(basename "$aar" .aar)
    mkdir -p "$unpacked"
    (cd "$unpacked" && jar xf "$aar")
    case $aar in
        */test/*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    for jar in "$unpacked"/classes.jar "$unpacked"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
    if [[ $aar != */test/* && -d $unpacked/res && -n $(ls -A "$unpacked/res") ]]; then
        resources+=(-S "$unpacked/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/AndroidManifest.xml")")
    fi
done

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    "${resources[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dratatec.ai_photogallery
EOF
