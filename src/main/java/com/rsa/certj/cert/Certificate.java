package com.rsa.certj.cert;

import java.io.Serializable;

// A certificate of the toolkit.
public abstract class Certificate implements Cloneable, Serializable {
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
