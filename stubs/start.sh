#!/usr/bin/env bash
# The start: builds the app and runs it in Robolectric against the server replacement
# (stubs/start/.../AppStart.java). Prints the home screen's texts; screenshot in target/start.png.
cd "$(dirname "$0")/.." && mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
