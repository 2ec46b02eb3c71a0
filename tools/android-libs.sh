#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after maven-dependency-plugin has copied the AARs
# into target/aars: puts their classes on the class paths (androidx.test ones, which Robolectric
# brings, on the test path), compiles the app's resources together with theirs through Debian's
# aapt (R.java for the app and each library package, target/resources.ap_), and writes the config
# through which Robolectric finds the manifest and the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
res=(); pkgs=()
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$T/aar/$name
  out=$T/classes; [[ $name == androidx.* ]] && out=$T/test-classes
  if [[ ! -f $d/AndroidManifest.xml ]]; then
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do if [[ -f $jar ]]; then unzip -qo "$jar" -d "$out"; fi; done
  fi
  [[ $name == androidx.* ]] && continue
  if [[ -d $d/res && -n $(ls -A "$d/res") ]]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.telvera.hgwya1
EOF
