#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aars. Their classes go into one jar on the
# compile class path (target/libs/aar-classes.jar; androidx.test's into aar-test-classes.jar, for
# the tests only); each library's manifest and resources stay in target/aar/<name>/ for aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aar target/libs
mkdir -p target/aar target/libs/main target/libs/test
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aar/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../../$aar" AndroidManifest.xml res assets classes.jar libs)
  # aapt 1 knows no navigation resources: Amplify's developer menu, built on them, stays out.
  case $name in com.amplifyframework.core-*) rm -rf "$dir/res" ;; esac
  # nor the short <id name=".."/> form of newer libraries.
  [ -d "$dir/res/values" ] && sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' "$dir"/res/values/*.xml
  case $name in androidx.test*) out=target/libs/test ;; *) out=target/libs/main ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && jar xf "../../../$jar")
  done
done
# Keep META-INF's Kotlin module files (top-level functions) and services; drop the manifests and
# signatures that jar writes or checks itself.
rm -f target/libs/*/META-INF/MANIFEST.MF target/libs/*/META-INF/*.SF target/libs/*/META-INF/*.RSA target/libs/*/META-INF/*.DSA
jar cf target/libs/aar-classes.jar -C target/libs/main .
jar cf target/libs/aar-test-classes.jar -C target/libs/test .
rm -rf target/libs/main target/libs/test
