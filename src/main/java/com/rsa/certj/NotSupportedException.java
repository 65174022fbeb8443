package com.rsa.certj;

/**
 * Reports something the toolkit cannot do, such as finding the issuer of a certificate path.
 */
public class NotSupportedException extends CertJException {
    public NotSupportedException(String msg) {
        super(msg);
    }
}
