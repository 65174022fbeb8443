package com.rsa.jsafe;

import java.security.SecureRandom;

// The library's random source.
public class JSAFE_SecureRandom extends SecureRandom {
    public void seed(byte[] seed) {
        setSeed(seed);
    }

    public void generateRandomBytes(byte[] out, int off, int len) {
        byte[] bytes = new byte[len];
        nextBytes(bytes);
        System.arraycopy(bytes, 0, out, off, len);
    }

    public byte[] generateRandomBytes(int len) {
        byte[] bytes = new byte[len];
        nextBytes(bytes);
        return bytes;
    }

    public short nextShort() {
        return (short) next(16);
    }
}
