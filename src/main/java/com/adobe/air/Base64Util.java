package com.adobe.air;

import java.util.Arrays;
import java.util.Base64;

public final class Base64Util {
    // Base64 of data[0..length), on one line
    public static String encode(byte[] data, int length) {
        return Base64.getEncoder().encodeToString(Arrays.copyOf(data, length));
    }
}
