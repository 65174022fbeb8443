package com.rsa.jsafe;

// A multi-precision integer as the key classes use it.
public interface JCMPInteger {
    void multiply(JCMPInteger multiplier, JCMPInteger product);

    void divide(JCMPInteger divisor, JCMPInteger quotient, JCMPInteger remainder) throws JSAFE_InputException;

    void clearSensitiveData();
}
