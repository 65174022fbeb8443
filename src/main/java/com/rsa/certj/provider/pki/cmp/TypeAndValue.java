/*
 * Checks that the bytes at an offset decode as an InfoTypeAndValue and keeps their re-encoded DER,
 * which getDERLen and getDEREncoding then report and write out.
 */
package com.rsa.certj.provider.pki.cmp;

import com.rsa.asn1.ASN_Exception;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;

import java.io.IOException;

// An InfoTypeAndValue of a PKIHeader's general info.
public class TypeAndValue {
    private final byte[] der;

    public TypeAndValue(byte[] data, int off, int special) throws ASN_Exception {
        try {
            der = InfoTypeAndValue.getInstance(new org.bouncycastle.asn1.ASN1InputStream(new java.io.ByteArrayInputStream(data, off, data.length - off)).readObject()).getEncoded("DER");
        } catch (IOException | IllegalArgumentException e) {
            throw new ASN_Exception("Not an InfoTypeAndValue: " + e.getMessage());
        }
    }

    public int getDERLen(int special) {
        return der.length;
    }

    /**
     * The caller sizes out with getDERLen first; the copy fails if fewer bytes remain after off.
     */
    public void getDEREncoding(byte[] out, int off, int special) {
        System.arraycopy(der, 0, out, off, der.length);
    }
}
