#!/usr/bin/env bash
# Maven puts no AAR on a class path, so this step, run by the build in generate-sources:
# unpacks the AARs copied to target/android, puts their classes into target/classes (test AARs
# into target/test-classes), and builds the resources with Debian's aapt2: R.java for the app and
# every library package (compiled here, before kotlinc and javac) and target/resources.ap_,
# the resources apk Robolectric reads.
set -euo pipefail
out=target/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/unpacked" target/classes target/test-classes target/generated-sources/r
packages=()
res=()
for scope in aar aar-test; do
  dest=target/classes
  [ "$scope" = aar-test ] && dest=target/test-classes
  for aar in "$out/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$out/unpacked/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ "$scope" = aar ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile -o "$out/lib-$name.zip" --dir "$dir/res"
      res+=(-R "$out/lib-$name.zip")
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
aapt2 compile -o "$out/app.zip" --dir src/main/res
aapt2 link -o target/resources.ap_ -I "$framework" --manifest src/main/AndroidManifest.xml \
  -A src/main/assets --auto-add-overlay --java target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" "${res[@]}" -R "$out/app.zip"
javac --release 11 -nowarn -d target/classes $(find target/generated-sources/r -name R.java)
