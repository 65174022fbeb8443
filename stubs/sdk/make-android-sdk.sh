#!/bin/sh
# Stand-in for an Android SDK folder, laid out as the app-bundle packager checks it: build-tools/ and
# platforms/android-34/android.jar (an empty jar here). The stand-in build host (stubs/bin/gradle)
# needs nothing else from it. Usage: make-android-sdk.sh <folder>, then pass -platformsdk <folder>.
set -e
mkdir -p "$1/build-tools/34.0.0" "$1/platforms/android-34"
printf 'PK\005\006\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0' > "$1/platforms/android-34/android.jar"
