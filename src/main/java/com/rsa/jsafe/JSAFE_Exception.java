package com.rsa.jsafe;

// The library's checked exceptions.
public class JSAFE_Exception extends Exception {
    public JSAFE_Exception(String msg) {
        super(msg);
    }
}
