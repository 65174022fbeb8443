package com.rsa.jsafe;

import java.security.PrivateKey;

// A private key of the library, usable through the JDK.
public abstract class JSAFE_PrivateKey extends JSAFE_Object {
    private PrivateKey javaKey;

    public static JSAFE_PrivateKey fromJavaKey(PrivateKey key) {
        JSAFE_PrivateKey k = new JSAFE_PrivateKey() {
        };
        k.javaKey = key;
        return k;
    }

    public PrivateKey getJavaKey() {
        return javaKey;
    }
}
