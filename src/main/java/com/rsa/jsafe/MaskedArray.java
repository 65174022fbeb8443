package com.rsa.jsafe;

// A handle on one array that is kept XOR-masked in place (by an ArrayMask) while at rest.
class MaskedArray {
    private final Object array;
    private final ArrayMask mask;
    private boolean masked;

    MaskedArray(Object array) {
        this.array = array;
        this.mask = new ArrayMask(array instanceof byte[] ? 0 : array instanceof short[] ? 1 : array instanceof int[] ? 2 : 3);
    }

    boolean isObfuscated() {
        return masked;
    }

    void reobfuscate() {
        if (!masked) {
            mask.apply(array);
            masked = true;
        }
    }

    void deobfuscate() {
        if (masked) {
            mask.apply(array);
            masked = false;
        }
    }

    // The array is about to hold plain data again
    void discard() {
        masked = false;
    }

    // A copy of the array as it is when not masked
    Object plainCopy() {
        boolean wasMasked = masked;
        deobfuscate();
        Object copy = array instanceof int[] ? ((int[]) array).clone() : array instanceof long[] ? ((long[]) array).clone() : ((byte[]) array).clone();
        if (wasMasked)
            reobfuscate();
        return copy;
    }

    void wipe() {
        mask.clear();
    }
}
