#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources). Needs Debian's aapt, its
# framework-res.apk and unzip:  apt-get install -y aapt android-framework-res unzip
#
# Input: the .aar files that maven-dependency-plugin copied (phase initialize) into
#   target/aars/main/*.aar  (compile/runtime scope)  and  target/aars/test/*.aar  (test scope only)
# Output:
#   target/classes/**                  each main AAR's classes.jar (+ libs/*.jar), unzipped
#   target/test-classes/**             each test-only AAR's classes.jar (androidx.test:monitor, ...)
#   target/generated-sources/aapt/**/R.java   R for the app package and for every AAR package
#   target/android/resources.ap_       resource APK: resources.arsc + compiled res + manifest
#   target/generated-test-resources/robolectric/com/android/tools/test_config.properties
#                                      tells Robolectric where that APK and the manifest are
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?build directory}
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
shift 3 || true
KOTLIN_FILES=("$@") # .kt files (relative to src/main/java) that are in the build

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AARS_MAIN=$TARGET/aars/main
AARS_TEST=$TARGET/aars/test
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/android/resources.ap_
CONFIG_DIR=$TARGET/generated-test-resources/robolectric/com/android/tools
STAMP=$TARGET/android/inputs.md5

for tool in aapt unzip; do
    if ! command -v "$tool" >/dev/null 2>&1; then
        echo "android-resources.sh: $tool not found; run: apt-get install -y aapt android-framework-res unzip" >&2
        exit 1
    fi
done
if [ ! -f "$FRAMEWORK_RES" ]; then
    echo "android-resources.sh: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2
    exit 1
fi

# 0. javac and kotlinc read src/main/java through a mirror of links that holds its .java files and
#    only the .kt files that pom.xml lists (the others do not compile yet).
rm -rf "$TARGET/kotlin-java"
(cd "$BASEDIR/src/main/java" && find . -name '*.java' -printf '%h\n' | sort -u | xargs -I{} mkdir -p "$TARGET/kotlin-java/{}" &&
    find . -name '*.java' -print0 | xargs -0 -I{} ln -s "$BASEDIR/src/main/java/{}" "$TARGET/kotlin-java/{}")
for kt in "${KOTLIN_FILES[@]}"; do mkdir -p "$(dirname "$TARGET/kotlin-java/$kt")"; ln -s "$BASEDIR/src/main/java/$kt" "$TARGET/kotlin-java/$kt"; done

# Skip everything when no input changed since the last run (keeps R.java untouched, so javac
# does not recompile for nothing). `mvn clean` or any change to res/, the manifest or the AARs
# redoes it.
inputs_md5() {
    {
        echo "$BASEDIR $TARGET $FRAMEWORK_RES"
        find "$MANIFEST" "$APP_RES" "$APP_ASSETS" -printf '%p %s %T@\n' 2>/dev/null || true
        find "$AARS_MAIN" "$AARS_TEST" -maxdepth 1 -name '*.aar' -printf '%p %s %T@\n' 2>/dev/null || true
    } | LC_ALL=C sort | md5sum | cut -d' ' -f1
}
CURRENT=$(inputs_md5)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$CURRENT" ] && [ -f "$APK" ] && [ -d "$GEN" ] \
        && [ -f "$CONFIG_DIR/test_config.properties" ] && [ -f "$TARGET/classes/.aar-classes" ] \
        && [ -f "$TARGET/test-classes/.aar-classes" ]; then
    echo "android-resources.sh: up to date"
    exit 0
fi

manifest_package() { # package="..." of a text AndroidManifest.xml
    tr '\n' ' ' <"$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'
}

# Unzip each copied .aar beside itself (foo.aar -> foo/) and list those folders in a stable order.
aar_dirs() {
    [ -d "$1" ] || return 0
    local aar dir
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -f "$dir.unpacked" ] || [ "$aar" -nt "$dir.unpacked" ]; then
            rm -rf "$dir"
            unzip -q -o "$aar" -d "$dir"
            # AARs are built by aapt2, which accepts <id name="x"/>; aapt (v1) wants <item type="id" name="x"/>
            if [ -d "$dir/res" ]; then
                { grep -rlZ --include='*.xml' '<id ' "$dir/res" || true; } |
                    xargs -0 -r sed -i 's#<id \(name="[^"]*"\)[[:space:]]*/>#<item type="id" \1/>#g'
            fi
            touch "$dir.unpacked"
        fi
        echo "$dir"
    done | LC_ALL=C sort
}

# 1. AAR classes onto the class paths that kotlinc, javac and surefire already use.
unzip_classes() { # $1 = unpacked aar folder, $2 = destination
    local jar
    for jar in "$1/classes.jar" "$1"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -d "$2"
    done
}
mkdir -p "$TARGET/classes" "$TARGET/test-classes"
mapfile -t MAIN_DIRS < <(aar_dirs "$AARS_MAIN")
mapfile -t TEST_DIRS < <(aar_dirs "$AARS_TEST")
count_aars() { find "$1" -maxdepth 1 -name '*.aar' 2>/dev/null | wc -l; }
if [ "${#MAIN_DIRS[@]}" -ne "$(count_aars "$AARS_MAIN")" ] || [ "${#TEST_DIRS[@]}" -ne "$(count_aars "$AARS_TEST")" ]; then
    echo "android-resources.sh: could not unpack every .aar under $TARGET/aars" >&2
    exit 1
fi
for dir in "${MAIN_DIRS[@]}"; do unzip_classes "$dir" "$TARGET/classes"; done
for dir in "${TEST_DIRS[@]}"; do unzip_classes "$dir" "$TARGET/test-classes"; done
rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

# 2. Resources: the app's res first (it wins), then each library's res as an overlay;
#    R.java for the app package and, through --extra-packages, for every library package.
APP_PACKAGE=$(manifest_package "$MANIFEST")
res_args=(-S "$APP_RES")
packages=()
for dir in "${MAIN_DIRS[@]}"; do
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then
        packages+=("$pkg")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
done
# R classes the code names for libraries that have stand-ins in stubs/sdk (their ids are the app's)
packages+=(com.lzy.widget com.terenceframe com.zenrimex.cloud.juphooncommon)
extra_args=()
if [ "${#packages[@]}" -gt 0 ]; then
    extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)")
fi

asset_args=()
if [ -d "$APP_ASSETS" ]; then
    asset_args=(-A "$APP_ASSETS")
fi

rm -rf "$GEN"
mkdir -p "$GEN" "$(dirname "$APK")" "$CONFIG_DIR"
aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    "${res_args[@]}" \
    "${asset_args[@]}" \
    "${extra_args[@]}" \
    -J "$GEN" \
    -F "$APK"

# 3. Robolectric's build-system API: RobolectricTestRunner reads
#    /com/android/tools/test_config.properties from the class path (DefaultManifestFactory).
cat >"$CONFIG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF

touch "$TARGET/classes/.aar-classes" "$TARGET/test-classes/.aar-classes"
echo "$CURRENT" >"$STAMP"
echo "android-resources.sh: R for $APP_PACKAGE + ${#packages[@]} library packages," \
    "$(( ${#res_args[@]} / 2 )) res folders, ${#MAIN_DIRS[@]} main + ${#TEST_DIRS[@]} test AARs -> $APK"
