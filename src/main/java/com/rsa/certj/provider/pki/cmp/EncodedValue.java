/*
 * Marks a slice of a byte array by offset and length without copying it; static accessors read the
 * parts, and bytesOf copies out just the slice.
 */
package com.rsa.certj.provider.pki.cmp;

import java.util.Arrays;

// A range of bytes of a PKIHeader field.
class EncodedValue {
    private final byte[] data;
    private final int offset;
    private final int length;

    EncodedValue(PKIHeader header, byte[] data, Object unused) {
        this(header, data, 0, data.length, unused);
    }

    /**
     * data is kept by reference, so later changes to the array show through every accessor and
     * through later bytesOf calls.
     */
    EncodedValue(PKIHeader header, byte[] data, int offset, int length, Object unused) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    static byte[] dataOf(EncodedValue v) {
        return v.data;
    }

    static int offsetOf(EncodedValue v) {
        return v.offset;
    }

    static int lengthOf(EncodedValue v) {
        return v.length;
    }

    static byte[] bytesOf(EncodedValue v) {
        return Arrays.copyOfRange(v.data, v.offset, v.offset + v.length);
    }
}
