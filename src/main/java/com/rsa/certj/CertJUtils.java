/*
 * Compares two byte arrays by their contents; two nulls count as equal.
 */
package com.rsa.certj;

import java.util.Arrays;

public class CertJUtils {
    public static boolean byteArraysEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
