#!/bin/bash
# Android part of the build (run by the pom in generate-sources; $1 = class path of the tools):
# unpacks the AARs that the pom copied into target/aar (classes into target/classes, test-only
# ones into target/test-classes), makes their res/ readable by Debian's aapt v1, merges the
# manifests, runs aapt (R classes + resource APK) and writes target/classpath.txt.
set -euo pipefail
tools_cp="$1"
t=target
aars=$t/aar
out=$t/android
gen=$t/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$aars/unpacked" "$aars/jetified" "$out" "$gen"
mkdir -p "$aars/unpacked" "$aars/jetified" "$out" "$gen" "$t/classes" "$t/test-classes"

for aar in "$aars"/all/*.aar; do
  name=$(basename "$aar" .aar)
  if [[ $name == caldroid-* ]]; then  # a support-library AAR: rewrite it to AndroidX first
    java -cp "$tools_cp" scripts/Jetify.java "$aar" "$aars/jetified/$name.aar"
    aar=$aars/jetified/$name.aar
  fi
  dir=$aars/unpacked/$name
  unzip -q "$aar" -d "$dir"
  classes=$t/classes
  if [ ! -f "$aars/main/$name.aar" ]; then classes=$t/test-classes; touch "$dir/.test-only"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'module-info.class' 'META-INF/versions/*'
  done
done

# The four aapt2-era constructs aapt v1 rejects, rewritten with the same meaning.
find "$aars/unpacked" -path '*/res/values*/*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
  s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
find "$aars/unpacked" -path '*/res/*/*.xml' -not -path '*/res/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'

# Main AARs: manifests to merge, res folders and R packages for aapt.
libs=() res=() pkgs=(com.jalranex.android.wkgt)
for dir in "$aars"/unpacked/*/; do
  [ -f "$dir/.test-only" ] && continue
  [ -f "$dir/AndroidManifest.xml" ] && libs+=("$dir/AndroidManifest.xml")
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # androidx.cardview.R stays the committed source file
    [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
  fi
done

java -cp "$tools_cp" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
  --libs "$(IFS=:; echo "${libs[*]}")" --placeholder applicationId=com.jalranex.android.boldapp \
  --out "$out/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$out/AndroidManifest.xml" \
  -S src/main/res "${res[@]}" -I "$framework" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_"

echo "$PWD/$t/classes:$(cat $t/classpath-deps.txt)" > $t/classpath.txt
