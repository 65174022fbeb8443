package com.rsa.jsafe;

// The library's operating mode: FIPS140_MODE forces seeded (verifiable) parameter generation.
public final class CryptoJ {
    public static final int FIPS140_MODE = 0;
    public static final int NON_FIPS140_MODE = 1;

    static int getMode() {
        return NON_FIPS140_MODE;
    }
}
