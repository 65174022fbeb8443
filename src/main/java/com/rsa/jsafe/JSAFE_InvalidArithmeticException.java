/*
 * A checked JSAFE_Exception subtype whose only state is its message.
 */
package com.rsa.jsafe;

public class JSAFE_InvalidArithmeticException extends JSAFE_Exception {
    public JSAFE_InvalidArithmeticException(String msg) {
        super(msg);
    }
}
