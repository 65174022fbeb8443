package com.rsa.jsafe;

// Base of the library's objects. The guards are non-null: loops that test them for null run to the end.
public class JSAFE_Object implements java.io.Serializable {
    private static final int[] GUARD = new int[0];

    static void initialize() {
    }

    public void clearSensitiveData() {
    }

    protected void finalize() {
    }

    static int[] loopGuard() {
        return GUARD;
    }

    protected static void overwrite(byte[] data) {
        if (data != null)
            java.util.Arrays.fill(data, (byte) 0);
    }

    // Compares an own array with another one, each unmasked through its handle (if any) meanwhile
    protected static boolean arraysMatch(byte[] own, MaskedArray ownGuard, byte[] other, MaskedArray otherGuard) {
        boolean ownMasked = ownGuard != null && ownGuard.isObfuscated();
        boolean otherMasked = otherGuard != null && otherGuard.isObfuscated();
        if (ownMasked)
            ownGuard.deobfuscate();
        if (otherMasked)
            otherGuard.deobfuscate();
        try {
            return java.util.Arrays.equals(own, other);
        } finally {
            if (ownMasked)
                ownGuard.reobfuscate();
            if (otherMasked)
                otherGuard.reobfuscate();
        }
    }
}
