#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the AARs' classes into target/classes, has aapt make R and
# target/resources.ap_ from the app's and the AARs' resources, tells Robolectric where they are,
# and makes the TLS key pair of the stand-in back end (stubs/server).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/aar-x $T/assets/fonts
# The font the screens name is a copy of one the machine has (Debian's fonts-dejavu-core).
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
cp /usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf "$T/assets/fonts/DIN Alternate Bold.ttf"

res_args=()
packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A $T/assets -I $FRAMEWORK \
  --extra-packages "$extra" -F $T/resources.ap_

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=zalnerex.com.show
EOF

# The stand-in's key pair, for every host name in stubs/hosts, and a trust store with it.
if [ ! -f $T/stub-server.jks ]; then
  san=$(awk '!/^#/ && NF>1 {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -keystore $T/stub-server.jks -storepass changeit -keypass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san" >/dev/null 2>&1
fi
