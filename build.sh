#!/usr/bin/env bash
# Builds with Maven in two runs: the first unpacks the AAR libraries (pom.xml, profile "aars"),
# the second runs the goals given, for example ./build.sh test
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -Daars initialize
mvn -B "$@"
