package com.rsa.jsafe;

// A key of the wrong kind, length or format.
public class JSAFE_InvalidKeyException extends JSAFE_Exception {
    public JSAFE_InvalidKeyException(String msg) {
        super(msg);
    }
}
