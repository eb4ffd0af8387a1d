#!/usr/bin/env bash
# Build step run by the pom in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths,
# makes R.java (app, libraries and the packages the code names) and the resources APK with
# Debian's aapt, and writes the file through which Robolectric finds the resources.
set -euo pipefail
target=$1
framework=$2
base=$(pwd)
classes=$target/classes
testclasses=$target/test-classes
mkdir -p "$classes" "$testclasses" "$target/generated-sources/r" "$testclasses/com/android/tools"

res_args=()
packages=(com.dratara.mxupdeteandroid co.lbgame.lbgame.p3 com.almevel.framework)
for scope in compile test; do
    out=$classes; [ "$scope" = test ] && out=$testclasses
    for aar in "$target"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        [ "$scope" = test ] && [ -e "$target/aars/compile/$(basename "$aar")" ] && continue
        dir=$target/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && { unzip -qo "$jar" -x "META-INF/*" -d "$out" || [ $? -eq 11 ]; }
            done
            touch "$dir"
        fi
        if [ "$scope" = compile ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$testclasses/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.melveren.cloudpiano
EOF
