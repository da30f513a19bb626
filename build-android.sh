#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by maven-antrun-plugin in generate-sources):
#  1. unpack the AARs copied by maven-dependency-plugin; their classes.jar (+ libs/*.jar) go into
#     target/classes so javac and the test class path see them
#  2. aapt: app res + every AAR's res -> target/festivalpost.ap_ and R.java (app, com.xiaopo.flying.sticker + each AAR package)
#  3. gcc: stubs/keys/*.c -> target/native/libkeys.so (built here, so it works on x86_64 and arm64)
#  4. com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
T=$1; JDK=${2:-${JAVA_HOME:?}}; B=$(cd "$(dirname "$0")" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar-x" "$GEN"; mkdir -p "$T/aar-x" "$T/classes" "$GEN" "$T/native" "$T/test-classes/com/android/tools"

res=(-S "$B/src/main/res"); pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qqo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$T/classes"; fi
  done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  # old support library (only there so un-jetified ucrop classes load): classes only, its res clash with androidx
  case $pkg in android.support.*) continue ;; esac
  if [ -d "$d/res" ]; then
    # aapt(1) rejects a format on a framework attr inside <declare-styleable> (aapt2 accepts it)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
pkgs+=(com.xiaopo.flying.sticker)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$B/src/main/assets" -I "$FW" -J "$GEN" --extra-packages "$extra" -F "$T/festivalpost.ap_"

gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -DPUBLIC_KEY="\"$(grep -v -- ----- "$B/stubs/keys/public.pem" | tr -d '\n')\"" "$B"/stubs/keys/*.c -o "$T/native/libkeys.so"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/festivalpost.ap_
android_custom_package=com.obdanix.bestwishes.festivalpost
PROPS
