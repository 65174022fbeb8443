/*
 * Converts between unsigned big-endian bytes and decimal text.
 */
package com.rsa.certj.xml;

import java.math.BigInteger;

// Integers as decimal text.
public class ParserHandler {
    public static String byteArrayToIntString(byte[] data, int off, int len) {
        return new BigInteger(1, java.util.Arrays.copyOfRange(data, off, off + len)).toString();
    }

    public static byte[] intStringToByteArray(String text) {
        // Gives two's-complement bytes, so "255" comes back as {0x00, 0xFF}, not {0xFF}.
        return new BigInteger(text.trim()).toByteArray();
    }
}
