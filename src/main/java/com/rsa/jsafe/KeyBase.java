/*
 * Keeps raw key bytes private: the byte constructor and getKeyData each copy them, and getKeyData
 * returns null when no bytes were set or after clearing. clone builds the subclass through
 * createInstance and gives it its own copy, and clearSensitiveData zeroes the bytes before
 * dropping them.
 */
package com.rsa.jsafe;

import java.util.Arrays;

// A key made from raw bytes.
public abstract class KeyBase implements Cloneable {
    private byte[] keyData;

    protected KeyBase(byte[] keyData) {
        this.keyData = keyData.clone();
    }

    protected KeyBase() {
    }

    public abstract String getAlgorithm();

    protected abstract KeyBase createInstance();

    public byte[] getKeyData() {
        return keyData == null ? null : keyData.clone();
    }

    public Object clone() {
        KeyBase copy = createInstance();
        copy.keyData = getKeyData();
        return copy;
    }

    public void clearSensitiveData() {
        if (keyData != null)
            Arrays.fill(keyData, (byte) 0);
        keyData = null;
    }
}
