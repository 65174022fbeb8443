package com.rsa.jsafe;

import java.io.Serializable;

// Algorithm parameters of the library.
public abstract class JSAFE_Parameters extends JSAFE_Object implements Serializable {
    protected void copyStateFrom(JSAFE_Parameters other) {
    }
}
