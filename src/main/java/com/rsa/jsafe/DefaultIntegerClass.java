/*
 * Names JCMPInt as the integer class that callers get by default.
 */
package com.rsa.jsafe;

final class DefaultIntegerClass {
    static Class get() {
        return JCMPInt.class;
    }
}
