/*
 * A JSAFE_Exception subtype that passes only its message to the parent.
 */
package com.rsa.jsafe;

public class JSAFE_UnimplementedException extends JSAFE_Exception {
    public JSAFE_UnimplementedException(String msg) {
        super(msg);
    }
}
