#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (their classes into
# target/aar-classes) and runs aapt over the app's resources and theirs, writing R.java for
# the app, its second R package and each AAR package, and the resource apk Robolectric reads.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")"
mkdir -p target/aar-classes target/generated-sources/r target/res
res_args=() packages=com.yh.app.mi
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    if [ -f "$dir/classes.jar" ]; then (cd target/aar-classes && jar xf "../aar/$(basename "$dir")/classes.jar"); fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt reads aapt2's <id/> tags as <item type="id"/> and takes no format on android: attributes.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        res_args+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$framework_res" --extra-packages "$packages" \
    -J target/generated-sources/r -F target/res/resources.ap_
