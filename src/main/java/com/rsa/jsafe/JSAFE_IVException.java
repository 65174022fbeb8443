package com.rsa.jsafe;

// An initialization vector that is missing or of the wrong length for the mode.
public class JSAFE_IVException extends JSAFE_Exception {
    public JSAFE_IVException(String message) {
        super(message);
    }
}
