/*
 * A checked JSAFE_Exception subtype carrying just the given message.
 */
package com.rsa.jsafe;

public class JSAFE_InvalidParameterException extends JSAFE_Exception {
    public JSAFE_InvalidParameterException(String msg) {
        super(msg);
    }
}
