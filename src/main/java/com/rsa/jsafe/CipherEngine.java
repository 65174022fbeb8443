package com.rsa.jsafe;

// A handle on one array that is kept XOR-masked in place (by an r) while at rest.
final class CipherEngine {
    private final Object array;
    private final r mask;
    private boolean masked;

    CipherEngine(Object array, int type) {
        this.array = array;
        this.mask = new r(type);
    }

    boolean isObfuscated() {
        return masked;
    }

    void reobfuscate() {
        if (!masked) {
            mask.a(array);
            masked = true;
        }
    }

    void deobfuscate() {
        if (masked) {
            mask.a(array);
            masked = false;
        }
    }

    // The array is about to hold plain data again
    void discard() {
        masked = false;
    }

    void wipe() {
        mask.a();
    }
}
