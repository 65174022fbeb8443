package com.rsa.jsafe;

import java.util.Arrays;

// Masking and wiping of sensitive arrays.
final class JSAFE_Obfuscator {
    static final JSAFE_SecureRandom a = new JSAFE_SecureRandom();

    static CipherEngine obfuscate(int[] words) {
        CipherEngine engine = new CipherEngine(words);
        engine.reobfuscate();
        return engine;
    }

    // A handle on a key table, not masked yet
    static CipherEngine createEngine(Object table) {
        return new CipherEngine(table);
    }

    static CipherEngine attachEngine(Object table) {
        return table == null ? null : new CipherEngine(table);
    }

    static Object copyTable(Object table, CipherEngine engine) throws CloneNotSupportedException {
        return engine == null ? (table instanceof int[] ? ((int[]) table).clone() : ((long[]) table).clone()) : engine.plainCopy();
    }

    static void wipe(Object array) {
        c(array);
    }

    static void wipeTable(Object table, CipherEngine engine) {
        c(table);
        if (engine != null)
            engine.wipe();
    }

    // Guards for secret values: newGuard leaves the value plain until it is masked; b masks a
    // stored value at once; a copy is plain and the guard attached to it masks it.
    static CipherEngine newGuard(byte[] value) {
        return new CipherEngine(value);
    }

    static q b(Object value) {
        return a(value);
    }

    static Object copyValue(byte[] value, CipherEngine guard) {
        return guard == null ? value.clone() : guard.plainCopy();
    }

    static Object a(Object value, q guard) {
        return guard == null ? ((byte[]) value).clone() : guard.plainCopy();
    }

    static CipherEngine attachGuard(byte[] copy) {
        CipherEngine guard = new CipherEngine(copy);
        guard.reobfuscate();
        return guard;
    }

    static q a(Object copy) {
        q guard = new q(copy);
        guard.reobfuscate();
        return guard;
    }

    static void wipe(byte[] value, CipherEngine guard) {
        wipeTable(value, guard);
    }

    static void c(Object value, q guard) {
        wipeTable(value, guard);
    }

    static void clear(int[] words, CipherEngine engine) {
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
    static void c(Object mask) {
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
