#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res kept for
# linking), mends what Debian's aapt 1 can't read in their values, then links the app's
# manifest and res/ with them: R.java for the app, for every package the code takes R from and
# for each AAR package, and target/resources.ap_ with the test_config.properties Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
# Packages whose R the app's code uses (imported or from its own package).
app_r="neo.android.ctscroge.tjb app app.res app.binding app.base base res app.main app.host app.bmi app.flop app.lesson app.reward3 app.splash app.util crossword wheel"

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
        -e '/<attr name="android:lStar"/d' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      # The framework res aapt 1 links against has no Android 12 system colours; an @id/ that a
      # layout names before declaring it must be @+id/ for aapt 1.
      if [ -d "$d/res/color-v31" ]; then rm -rf "$d/res/color-v31" "$d/res/values-v31"; fi
      if [ -d "$d/res/layout" ]; then sed -i -E 's#"@id/#"@+id/#g' "$d"/res/layout*/*.xml; fi
      # aapt 1 has no <macro>: each @macro/NAME is replaced by the macro's value.
      python3 - "$d/res" <<'PY'
import os, re, sys
root = sys.argv[1]
files = [os.path.join(a, f) for a, _, fs in os.walk(root) for f in fs if f.endswith('.xml')]
pat = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for f in files:
    t = open(f, encoding='utf-8').read()
    if '<macro' in t:
        macros.update(dict(pat.findall(t)))
        open(f, 'w', encoding='utf-8').write(pat.sub('', t))
if macros:
    ref = re.compile(r'@macro/([A-Za-z0-9_.]+)')
    for f in files:
        t = open(f, encoding='utf-8').read()
        if '@macro/' in t:
            for _ in range(5):
                t = ref.sub(lambda m: macros.get(m.group(1), m.group(0)), t)
            open(f, 'w', encoding='utf-8').write(t)
PY
    fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -qo "$j" -d "$target/classes" -x 'META-INF/*'
      # Kotlin finds a library's top-level functions (viewModels, repeatOnLifecycle...) through its module file.
      unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
    fi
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

# android:lStar (Android 12) is not in the framework res aapt 1 links against, so its attr was
# dropped above; core's colour-state-list inflater reads it, so it is read as the app's lStar.
find "$target/generated-sources/r" -name R.java -exec sed -i -E \
  's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

# The view-binding classes the Android build would generate from the layouts.
rm -rf "$target/generated-sources/bindings"
python3 "$base/scripts/bindings.py" "$base/src/main/res" "$target/generated-sources/bindings" neo.android.ctscroge.tjb.R

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=neo.android.ctscroge.tjb
PROPS
