/*
 * Signals a failure by message alone, as a CertJException subclass.
 */
package com.rsa.certj.spi.random;

import com.rsa.certj.CertJException;

public class RandomException extends CertJException {
    public RandomException(String msg) {
        super(msg);
    }
}
