package com.rsa.jsafe;

import java.util.Arrays;

// Masking and wiping of sensitive arrays.
final class JSAFE_Obfuscator {
    static final JSAFE_SecureRandom random = new JSAFE_SecureRandom();

    static MaskedArray obfuscate(int[] words) {
        MaskedArray engine = new MaskedArray(words);
        engine.reobfuscate();
        return engine;
    }

    // A handle on a key table, not masked yet
    static MaskedArray createEngine(Object table) {
        return new MaskedArray(table);
    }

    static MaskedArray attachEngine(Object table) {
        return table == null ? null : new MaskedArray(table);
    }

    static Object copyTable(Object table, MaskedArray engine) throws CloneNotSupportedException {
        return engine == null ? (table instanceof int[] ? ((int[]) table).clone() : ((long[]) table).clone()) : engine.plainCopy();
    }

    static void wipeTable(Object table, MaskedArray engine) {
        wipe(table);
        if (engine != null)
            engine.wipe();
    }

    // Guards for secret values: newGuard leaves the value plain until it is masked; attachGuard
    // masks a stored value at once; a copy is plain and the guard attached to it masks it.
    static MaskedArray newGuard(byte[] value) {
        return new MaskedArray(value);
    }

    static Object copyValue(byte[] value, MaskedArray guard) {
        return guard == null ? value.clone() : guard.plainCopy();
    }

    static MaskedArray attachGuard(byte[] copy) {
        MaskedArray guard = new MaskedArray(copy);
        guard.reobfuscate();
        return guard;
    }

    static void wipe(byte[] value, MaskedArray guard) {
        wipeTable(value, guard);
    }

    static void clear(int[] words, MaskedArray engine) {
        if (words != null)
            Arrays.fill(words, 0);
        if (engine != null)
            engine.wipe();
    }

    static void clearBytes(byte[] bytes) {
        if (bytes != null)
            Arrays.fill(bytes, (byte) 0);
    }

    static void wipe(byte[] bytes) {
        clearBytes(bytes);
    }

    // Zeroes a mask array of any primitive type
    static void wipe(Object mask) {
        if (mask instanceof byte[])
            Arrays.fill((byte[]) mask, (byte) 0);
        else if (mask instanceof short[])
            Arrays.fill((short[]) mask, (short) 0);
        else if (mask instanceof int[])
            Arrays.fill((int[]) mask, 0);
        else if (mask instanceof long[])
            Arrays.fill((long[]) mask, 0L);
    }
}
