package com.rsa.jsafe;

// A masking handle on a secret byte array: c() masks it, d() unmasks it.
final class q extends CipherEngine {
    q(Object array) {
        super(array);
    }

    void c() {
        reobfuscate();
    }

    void d() {
        deobfuscate();
    }
}
