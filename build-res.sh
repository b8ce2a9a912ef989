#!/usr/bin/env bash
# Build step (Maven, generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes into target/classes (so they stand on the compile and test class paths)
# and makes R for the app, its two modules and every library package with Debian's aapt.
# The resource table goes to target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res=()
pkgs=com.valvabex.shenyang.rjshop:com.valvabex.shenyang.rjbarter
for aar in "$T"/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    fi
done
rm -rf "$T/classes/META-INF"
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
    -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
