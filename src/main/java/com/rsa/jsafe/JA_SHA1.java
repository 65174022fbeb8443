/*
 * Computes SHA-1 over data passed in pieces through update, on a JDK MessageDigest.
 */
package com.rsa.jsafe;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// SHA-1, on the JDK's implementation.
public class JA_SHA1 {
    private final MessageDigest md;

    public JA_SHA1() {
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] data, int off, int len) {
        md.update(data, off, len);
    }

    public byte[] digest() {
        // MessageDigest.digest resets the digest, so the next update starts a new hash.
        return md.digest();
    }
}
