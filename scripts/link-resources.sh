#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res kept for
# linking), mends what Debian's aapt 1 can't read in their values, then links the app's
# manifest and res/ with them: R.java for the app, for every package the code takes R from and
# for each AAR package, and target/resources.ap_ with the test_config.properties Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
# Packages whose R the app's code uses (imported or from its own package).
app_r="neo.android.ctscroge.tjb app app.res app.binding app.base base res app.main app.host app.bmi app.flop app.lesson app.reward3 app.splash app.util IxdaTor wheel"

# Compiled classes are made anew each build, so that no class of a file left out lingers.
rm -rf "$target/classes"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=() pkgs=()
for a in "$target"/aars/*.aar; do
  d="$target/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar"/d' {} +
    fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes" -x 'META-INF/*'; fi
    # kotlinc finds the top-level functions of a Kotlin library (viewModels, lifecycleScope ...) through its module file
    if [ -f "$j" ]; then unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; fi
  done
  pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
for p in $app_r; do pkgs+=("$p"); done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"

# The view-binding classes the Android build would generate from the layouts.
rm -rf "$target/generated-sources/bindings"
python3 "$base/scripts/bindings.py" "$base/src/main/res" "$target/generated-sources/bindings" neo.android.ctscroge.tjb.R

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=neo.android.ctscroge.tjb
PROPS
