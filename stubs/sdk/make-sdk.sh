#!/bin/sh
# Stand-in for the desktop runtime's SDK folder: plain placeholders laid out where the bundle packager
# looks for them (lib/nai/lib/Template.app, the launchers stub-launcher and launcher-cmd, and
# runtimes/Runtime.framework with its symbolic links). The binaries are empty two-architecture
# (x86_64, arm64) Mach-O objects made with llvm-mc and llvm-lipo (package llvm-14); they do not run.
# Usage: make-sdk.sh <folder>, then pass -Dpackager.sdk=<folder> to the front end.
set -e
sdk=$1; tmp=$(mktemp -d)
for arch in x86_64 arm64; do echo "" | llvm-mc-14 -triple $arch-apple-macos -filetype=obj -o "$tmp/$arch.o"; done
fat() { llvm-lipo-14 "$tmp/x86_64.o" "$tmp/arm64.o" -create -output "$1"; chmod 755 "$1"; }
mkdir -p "$sdk/lib/nai/lib/Template.app/Contents/Resources" "$sdk/runtimes/Runtime.framework/Versions/A/Headers"
fat "$sdk/lib/nai/lib/stub-launcher"
fat "$sdk/lib/nai/lib/launcher-cmd"
fat "$sdk/runtimes/Runtime.framework/Versions/A/Runtime"
ln -sfn A "$sdk/runtimes/Runtime.framework/Versions/Current"
ln -sfn Versions/Current/Runtime "$sdk/runtimes/Runtime.framework/Runtime"
ln -sfn Versions/Current/Headers "$sdk/runtimes/Runtime.framework/Headers"
cat > "$sdk/lib/nai/lib/Template.app/Contents/Info.plist" <<PLIST
<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
<plist version="1.0"><dict>
<key>CFBundleDocumentTypes</key><array><dict><key>CFBundleTypeExtensions</key><array><string>stub</string></array></dict></array>
</dict></plist>
PLIST
rm -r "$tmp"
# The Android parts, built from the stand-ins in stubs/java/stubs: lib/aab-converter.jar (the bundle
# converter) and lib/tools/bin/ane-check[64] (the extension signature checker).
here=$(cd "$(dirname "$0")/../java/stubs" && pwd); tmp=$(mktemp -d)
javac -d "$tmp" "$here/BundleConverter.java" "$here/ExtensionCheck.java"
jar --create --file "$sdk/lib/aab-converter.jar" --main-class stubs.BundleConverter -C "$tmp" stubs/BundleConverter.class
jar --create --file "$sdk/lib/ane-check.jar" --main-class stubs.ExtensionCheck -C "$tmp" stubs/ExtensionCheck.class
mkdir -p "$sdk/lib/tools/bin"
for tool in ane-check ane-check64; do
  printf '#!/bin/sh\nexec java -jar "$(dirname "$0")/../../ane-check.jar" "$@"\n' > "$sdk/lib/tools/bin/$tool"
  chmod 755 "$sdk/lib/tools/bin/$tool"
done
rm -r "$tmp"
