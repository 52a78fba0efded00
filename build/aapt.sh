#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and those of the unpacked AAR libraries: it writes
# R for the app (target/generated-sources/r) and for each library package with resources
# (target/generated-sources/rlib), and packages target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/generated-sources/r target/generated-sources/rlib
mkdir -p target/generated-sources/r target/generated-sources/rlib
res=(-S src/main/res)
pkgs=()
for dir in target/aar/*/; do
  [ -d "$dir/res" ] || continue
  res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case $pkg in
    # The first commit holds these R classes itself.
    androidx.lifecycle.ktx|androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate) ;;
    *) pkgs+=("$pkg") ;;
  esac
done
# aapt takes one assets folder: the app's and the libraries' (libphonenumber's metadata) together.
rm -rf target/assets && mkdir -p target/assets
for dir in target/aar/*/assets src/main/assets; do
  [ -d "$dir" ] && cp -r "$dir/." target/assets/
done
assets=(-A target/assets)
framework=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" -J target/generated-sources/rlib -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p target/generated-sources/r/com/allafen/mystory
mv target/generated-sources/rlib/com/allafen/mystory/R.java target/generated-sources/r/com/allafen/mystory/
