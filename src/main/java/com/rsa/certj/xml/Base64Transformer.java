package com.rsa.certj.xml;

import java.util.Arrays;
import java.util.Base64;

public class Base64Transformer {
    public static byte[] encodeBase64(byte[] data, int off, int len) {
        return Base64.getEncoder().encode(Arrays.copyOfRange(data, off, off + len));
    }

    // Line breaks and other white space in XML text are skipped
    public static byte[] decodeBase64Data(byte[] data, int off, int len) {
        return Base64.getMimeDecoder().decode(Arrays.copyOfRange(data, off, off + len));
    }
}
