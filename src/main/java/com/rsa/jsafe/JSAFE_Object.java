package com.rsa.jsafe;

// Base of the library's objects. The guards are non-null: loops that test them for null run to the end.
public class JSAFE_Object {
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

    static int[] getGuard() {
        return GUARD;
    }

    static int[] guardArray() {
        return GUARD;
    }

    static int[] flowGuard() {
        return GUARD;
    }

    static int[] controlFlags() {
        return GUARD;
    }

    static int[] a_3() {
        return GUARD;
    }
}
