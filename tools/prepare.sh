#!/usr/bin/env bash
# Runs in Maven's initialize phase (pom.xml): copies the compiled sources, expands the AARs onto the
# class path, and runs Debian's aapt over the app's and the AARs' resources (R classes and resources.apk).
# Argument: the list of first-commit files that the build leaves out (paths under src/main/java).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
NOT_COMPILED=$(readlink -f "${1:-not-compiled.txt}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. The sources that are compiled: src/main/java less the listed files.
rm -rf $T/compiled-src && mkdir -p $T/compiled-src
(cd src/main/java && find . -type f | sed 's|^\./||' | grep -vxF -f "$NOT_COMPILED" || true) \
  | tar -C src/main/java -cf - -T - | tar -C $T/compiled-src -xf -

# 2. Each AAR unpacked once; its jars expanded into aar-classes (aar-test-classes for the tests' own AARs),
# then copied into the classes folders (every class path begins with target/classes).
expand() { # aar, folder of expanded classes
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar/$name
  [ -f "$dir/.expanded" ] && return 0
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  [ -d "$dir/res" ] && perl tools/aar-res.pl "$dir/res"
  touch "$dir/.expanded"
}
for aar in $T/aars/main/*.aar; do expand "$aar" $T/aar-classes; done
for aar in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || expand "$aar" $T/aar-test-classes
done
# Both class folders start anew from them: kotlinc and javac leave the outputs of removed sources behind.
mkdir -p $T/aar-classes $T/aar-test-classes
rm -rf $T/classes $T/test-classes
cp -a $T/aar-classes $T/classes
cp -a $T/aar-test-classes $T/test-classes

# 3. aapt: one R class per package whose AAR has resources, and the resource package (with the app's assets) for Robolectric.
APK=$T/resources.apk
if [ ! -f $APK ] || [ -n "$(find src/main/AndroidManifest.xml src/main/res src/main/assets -newer $APK 2>/dev/null | head -1)" ]; then
  args=() pkgs=()
  # The app's assets go into the package too: Robolectric's AssetManager reads them from it.
  [ -d src/main/assets ] && args+=(-A src/main/assets)
  for aar in $T/aars/main/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
  done
  extra=$(IFS=:; echo "${pkgs[*]}")
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${args[@]}" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $APK
fi

# 4. Where Robolectric finds the app's resources and manifest.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_custom_package=com.circliva.circliva
android_resource_apk=$PWD/$APK
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
PROPS

# 5. The maker's native libraries that can't be had: each folder stubs/native/<library> holds its stand-in (C, JNI),
# built for this machine into target/native/lib<library>.so, where the tests' java.library.path points (pom.xml);
# its file `libraries`, where there is one, names the served libraries that it links (gcc's -l options).
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native
for dir in stubs/native/*/; do
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/lib$(basename "$dir").so" "$dir"*.c \
    $(cat "${dir}libraries" 2>/dev/null || true)
done
# The maker's programs that the app ships as library files in its native library folder (app.media.FfmpegExecutor
# runs lib<name>.so there): each folder stubs/native-programs/<name> holds its stand-in (C), built as a program.
for dir in stubs/native-programs/*/; do
  gcc -O2 -o "$T/native/lib$(basename "$dir").so" "$dir"*.c
done
