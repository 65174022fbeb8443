package com.rsa.jsafe;

import java.io.Serializable;

// A public key of the library.
public abstract class JSAFE_PublicKey extends JSAFE_Object implements JSAFE_Key, Cloneable, Serializable {
    public abstract String getAlgorithm();

    public abstract String[] getSupportedGetFormats();

    public abstract byte[][] getKeyData(String format) throws JSAFE_UnimplementedException;

    // Copies the base state (there is none beyond the key data)
    protected void copyBaseFrom(JSAFE_PublicKey other) {
    }
}
