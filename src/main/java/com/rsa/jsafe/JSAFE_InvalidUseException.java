/*
 * A checked JSAFE_Exception subtype that holds only its message text.
 */
package com.rsa.jsafe;

public class JSAFE_InvalidUseException extends JSAFE_Exception {
    public JSAFE_InvalidUseException(String msg) {
        super(msg);
    }
}
