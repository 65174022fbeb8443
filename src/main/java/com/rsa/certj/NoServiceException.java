package com.rsa.certj;

/**
 * Reports that a service, key or other lookup found nothing.
 */
public class NoServiceException extends CertJException {
    public NoServiceException(String msg) {
        super(msg);
    }
}
