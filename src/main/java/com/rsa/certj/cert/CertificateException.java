package com.rsa.certj.cert;

// A certificate, CRL or extension that cannot be read or written.
public class CertificateException extends Exception {
    public CertificateException(String msg) {
        super(msg);
    }
}
