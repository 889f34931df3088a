#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml), $1 = the project folder. Maven resolves AARs but puts
# none on a class path: this unpacks each one's classes into target/classes (test-only ones into
# target/test-classes), then runs aapt once over the app's and the libraries' resources, giving R
# for every package and the resources apk that Robolectric reads (test_config.properties).
set -euo pipefail
cd "$1"
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
main=$(tr ':' '\n' < "$t/classpath-main.txt")
res=() packages=() n=0
for aar in $(tr ':' '\n' < "$t/classpath-test.txt"); do
    [[ $aar == *.aar ]] || continue
    n=$((n + 1)) dir=$t/aar/$n out=$t/test-classes
    unzip -q -o "$aar" -d "$dir"
    if grep -qxF "$aar" <<< "$main"; then
        out=$t/classes
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.bible.dailybibleverse
PROPS
