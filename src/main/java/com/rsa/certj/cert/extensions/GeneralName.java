/*
 * Wraps one Bouncy Castle general name, read from DER at an offset or set from an X500Name, and
 * writes it back as DER, either bare or inside an explicit context tag. Read and write failures
 * both surface as NameException. getDERLen and getDEREncoding each encode afresh, so a caller
 * sizes its buffer with the first and fills it with the second, passing the same special value to
 * both.
 */
package com.rsa.certj.cert.extensions;

import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X500Name;

import java.io.IOException;
import java.io.Serializable;

// A general name (RFC 5280); type 5 is a directory name.
public class GeneralName implements Cloneable, Serializable {
    public static final int DIRECTORY_NAME = 5;

    private org.bouncycastle.asn1.x509.GeneralName name;

    public GeneralName() {
    }

    /**
     * Reads one ASN.1 object starting at off; any bytes after that object are ignored.
     */
    public GeneralName(byte[] der, int off, int special) throws NameException {
        try {
            name = org.bouncycastle.asn1.x509.GeneralName.getInstance(new org.bouncycastle.asn1.ASN1InputStream(new java.io.ByteArrayInputStream(der, off, der.length - off)).readObject());
        } catch (IOException | IllegalArgumentException e) {
            throw new NameException("Not a general name: " + e.getMessage());
        }
    }

    GeneralName(org.bouncycastle.asn1.x509.GeneralName name) {
        this.name = name;
    }

    public void setGeneralName(Object value, int type) throws NameException {
        // Only a directory name given as an X500Name is accepted, and it is carried over through
        // its DER encoding.
        if (type != DIRECTORY_NAME || !(value instanceof X500Name))
            throw new NameException("Only directory names are supported");
        name = new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x500.X500Name.getInstance(((X500Name) value).getEncoded()));
    }

    // special 0: the name; with class bits (0xA10000 | n): inside an EXPLICIT [n] tag
    public int getDERLen(int special) throws NameException {
        return encoded(special).length;
    }

    public void getDEREncoding(byte[] out, int off, int special) throws NameException {
        byte[] der = encoded(special);
        System.arraycopy(der, 0, out, off, der.length);
    }

    private byte[] encoded(int special) throws NameException {
        try {
            // Any bit of 0xC00000 selects the tagged form, with the tag number taken from the low
            // byte: 0xA10003 & 0xC00000 is 0x800000, so the name goes inside an explicit [3].
            return (special & 0xC00000) != 0 ? new org.bouncycastle.asn1.DERTaggedObject(true, special & 0xFF, name).getEncoded("DER")
                : name.getEncoded("DER");
        } catch (IOException | NullPointerException e) {
            throw new NameException("No name to encode");
        }
    }

    public String toString() {
        return String.valueOf(name);
    }
}
