package com.rsa.certj.cert;

import java.io.Serializable;

// One certificate extension, of a type the toolkit numbers.
public abstract class X509V3Extension implements Cloneable, Serializable {
    private final int type;
    private final boolean critical;

    protected X509V3Extension(int type, boolean critical) {
        this.type = type;
        this.critical = critical;
    }

    public int getExtensionType() {
        return type;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
