/*
 * Reports whether the file at a path starts with a fat Mach-O header that lists at least two
 * architectures, reading only its first eight bytes; it also exposes a static target-platform
 * string.
 */
package com.adobe.air.ipa;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class IPAUtils {
    private static String targetPlatform = "";

    public static String getTargetPlatform() {
        return targetPlatform;
    }

    // A universal binary: a fat Mach-O header that holds two or more architectures.
    public static boolean hasUniversalIOSBinary(String path) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            int magic = in.readInt();
            // DataInputStream reads big-endian, so the magic and the architecture count after it
            // compare as written; a fat file with a count of 1 gives false.
            return (magic == 0xCAFEBABE || magic == 0xCAFEBABF) && in.readInt() >= 2;
        } catch (java.io.EOFException e) {
            // A file under eight bytes cannot hold the header, so it counts as not universal;
            // other read errors reach the caller.
            return false;
        }
    }
}
