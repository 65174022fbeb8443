/*
 * Keeps a copy of a key identifier with caller-chosen criticality and encodes it as a DER OCTET
 * STRING for the extension value.
 */
package com.rsa.certj.cert.extensions;

import com.rsa.certj.cert.X509V3Extensions;

import java.util.Arrays;

// The subject key identifier extension.
public class SubjectKeyID extends X509V3Extension {
    private byte[] keyID;

    public SubjectKeyID(byte[] data, int off, int len, boolean critical) {
        super(X509V3Extensions.SUBJECT_KEY_ID, critical);
        keyID = Arrays.copyOfRange(data, off, off + len);
    }

    public String getOID() {
        return "2.5.29.14";
    }

    public byte[] getValue() {
        return DerValues.octetString(keyID);
    }

    public byte[] getKeyID() {
        return keyID.clone();
    }

    public Object clone() throws CloneNotSupportedException {
        SubjectKeyID copy = (SubjectKeyID) super.clone();
        // super.clone copies fields shallowly, so the identifier array is copied too, keeping a
        // clone's bytes apart from this object's.
        copy.keyID = keyID.clone();
        return copy;
    }
}
