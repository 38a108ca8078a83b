#!/usr/bin/env bash
# Makes com.zallavo.wallet.R (and each AAR's R) and the resource APK that Robolectric loads, with
# Debian's aapt, from src/main/res and the res/ of every AAR that Maven copied to target/aar.
# Puts each AAR's classes.jar into target/classes, so that they are on the compile and test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/aapt $t/aapt
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename "$a" .aar)/
  sum=$(md5sum < "$a")
  [ "$(cat "$d.md5" 2>/dev/null)" = "$sum" ] || { rm -rf "$d"; unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    # this aapt knows <item type="id" .../>, not the newer <id .../>
    [ -d "$d"res ] && find "$d"res -path '*/values*/*.xml' -exec sed -i -E 's#<id (name="[^"]*")[[:space:]]*/>#<item type="id" \1/>#g' {} +
    # exoplayer-ui declares the same enum/flag attrs as media3-ui; this aapt refuses a second copy
    [ "$(basename "$a")" = exoplayer-ui.aar ] && perl -0pi -e 's#\n\s*<attr (?:format="(?:enum|flag)" )?name="[^"]*">\s*(?:<(?:enum|flag) [^>]*/>\s*)+</attr>##g' "$d"res/values/values.xml
    echo "$sum" > "$d.md5"; }
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes
  done
  [ -d "$d"res ] && res+=(-S "${d}res")
  if [ -f "$d"AndroidManifest.xml ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
rm -f $t/classes/module-info.class $t/classes/META-INF/MANIFEST.MF
# SwipeLayout is built on the old support library: point it at AndroidX, as Gradle's Jetifier would
java -cp $t/kotlin-plugins/asm.jar:$t/kotlin-plugins/asm-commons.jar scripts/Jetify.java $t/classes/com/daimajia
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J $t/generated-sources/aapt -F $t/aapt/resources.ap_
