package com.rsa.jsafe;

// Input that an operation cannot take.
public class JSAFE_InputException extends JSAFE_Exception {
    public JSAFE_InputException(String msg) {
        super(msg);
    }
}
