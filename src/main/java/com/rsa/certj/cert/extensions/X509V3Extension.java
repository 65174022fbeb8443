package com.rsa.certj.cert.extensions;

import java.io.Serializable;

// One certificate or request extension, of a type the toolkit numbers, with its OID and DER value.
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

    public boolean getCriticality() {
        return critical;
    }

    public abstract String getOID();

    // The DER encoding that the extension's OCTET STRING holds
    public abstract byte[] getValue();

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
