#!/usr/bin/env bash
# 解开 AAR（classes 放进 target/classes），用 aapt 生成 R 和 Robolectric 读取的资源包。
# 由 pom.xml 在 generate-sources 阶段调用，先由 dependency:copy-dependencies 把 AAR 放进 target/aars。
set -eu
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/resources.ap_"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
RES=() PACKAGES=()
for kind in main test; do
    [ "$kind" = main ] && OUT=$T/classes || OUT=$T/test-classes
    for aar in "$T/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then (cd "$OUT" && jar xf "$jar"); fi
        done
        if [ -d "$dir/res" ] && [ "$kind" = main ]; then
            # aapt 10 不认识 <id name="x"/> 的简写
            find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            RES+=(-S "$dir/res")
            PACKAGES+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${RES[@]}" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
    -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.android.emoticoncreater
EOF
