/*
 * Keeps its own copy of the key bytes. setSecretKeyData checks the format and the bit length,
 * wipes any old bytes and copies in the new range; getSecretKeyData hands out clones.
 * clearSensitiveData zeroes and drops the copy, and get fails until the key is set again.
 */
package com.rsa.jsafe;

import java.util.Arrays;

// A secret key of an algorithm, whose length in bits lies between a minimum and a maximum,
// set and got as clear bytes.
public class JSAFE_SecretKey extends JSAFE_Object {
    public static final String FORMAT_CLEAR = "Clear";

    private final String algorithm;
    private final int minBits;
    private final int maxBits;
    private byte[] keyData;

    protected JSAFE_SecretKey(String algorithm, int minBits, int maxBits) {
        this.algorithm = algorithm;
        this.minBits = minBits;
        this.maxBits = maxBits;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setSecretKeyData(String format, byte[] data, int off, int len) throws JSAFE_InvalidKeyException {
        if (!FORMAT_CLEAR.equals(format))
            throw new JSAFE_InvalidKeyException("Unknown key format " + format);
        // Length is checked in bits: with a 40 to 128 bit range, 16 bytes gives 128 and passes,
        // while 17 bytes gives 136 and is rejected.
        if (len * 8 < minBits || len * 8 > maxBits)
            throw new JSAFE_InvalidKeyException("A " + algorithm + " key takes " + minBits + " to " + maxBits + " bits");
        // The old key is zeroed before its array is replaced, so it does not linger in memory.
        clearSensitiveData();
        keyData = Arrays.copyOfRange(data, off, off + len);
    }

    // A copy that the caller may wipe
    public byte[] getSecretKeyData(String format) throws JSAFE_Exception {
        if (!FORMAT_CLEAR.equals(format))
            throw new JSAFE_InvalidKeyException("Unknown key format " + format);
        if (keyData == null)
            throw new JSAFE_InvalidKeyException("No key data is set");
        // A clone, so wiping the returned array leaves the stored key intact.
        return keyData.clone();
    }

    public void clearSensitiveData() {
        if (keyData != null)
            Arrays.fill(keyData, (byte) 0);
        keyData = null;
    }
}
