package com.rsa.certj.cert;

// A name that cannot be read or written.
public class NameException extends Exception {
    public NameException(String msg) {
        super(msg);
    }
}
