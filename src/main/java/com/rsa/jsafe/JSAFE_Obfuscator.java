package com.rsa.jsafe;

import java.util.Arrays;

// Masking and wiping of sensitive arrays.
final class JSAFE_Obfuscator {
    static final JSAFE_SecureRandom random = new JSAFE_SecureRandom();

    static MaskedArray attachEngine(Object table) {
        return table == null ? null : new MaskedArray(table);
    }

    static Object copyTable(Object table, MaskedArray engine) throws CloneNotSupportedException {
        return engine == null ? (table instanceof int[] ? ((int[]) table).clone() : ((long[]) table).clone()) : engine.plainCopy();
    }

    static void wipe(Object array, MaskedArray mask) {
        wipe(array);
        if (mask != null)
            mask.wipe();
    }

    // Guards for secret values and key tables: newGuard leaves the array plain until it is masked;
    // attachGuard masks a stored array at once; a copy is plain and the guard attached to it masks it.
    static MaskedArray newGuard(Object value) {
        return new MaskedArray(value);
    }

    static Object copyValue(byte[] value, MaskedArray guard) {
        return guard == null ? value.clone() : guard.plainCopy();
    }

    static MaskedArray attachGuard(Object copy) {
        MaskedArray guard = new MaskedArray(copy);
        guard.reobfuscate();
        return guard;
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
