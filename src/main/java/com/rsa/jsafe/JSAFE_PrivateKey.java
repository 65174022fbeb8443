package com.rsa.jsafe;

import java.io.Serializable;
import java.security.PrivateKey;

// A private key of the library; a key made from a JDK key signs through the JDK.
public abstract class JSAFE_PrivateKey extends JSAFE_Object implements JSAFE_Key, Cloneable, Serializable {
    private transient PrivateKey javaKey;

    public static JSAFE_PrivateKey fromJavaKey(PrivateKey key) {
        JSAFE_PrivateKey k = new JSAFE_PrivateKey() {
            public String getAlgorithm() {
                return key.getAlgorithm();
            }

            public String[] getSupportedGetFormats() {
                return new String[0];
            }

            public byte[][] getKeyData(String format) throws JSAFE_UnimplementedException {
                throw new JSAFE_UnimplementedException("No key data formats");
            }
        };
        k.javaKey = key;
        return k;
    }

    public PrivateKey getJavaKey() {
        return javaKey;
    }

    public abstract String getAlgorithm();

    public abstract String[] getSupportedGetFormats();

    public abstract byte[][] getKeyData(String format) throws JSAFE_UnimplementedException;

    // Copies the base state from another key
    protected void copyBaseFrom(JSAFE_PrivateKey other) {
        javaKey = other.javaKey;
    }
}
