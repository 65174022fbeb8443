/*
 * Holds subject alternative name DER as a non-critical extension, copying it in and out, and
 * decodes it on demand into GeneralNames.
 */
package com.rsa.certj.cert.extensions;

import com.rsa.certj.cert.X509V3Extensions;

// The subject alternative name extension.
public class SubjectAltName extends X509V3Extension {
    private final byte[] value;

    public SubjectAltName(byte[] der) {
        super(X509V3Extensions.SUBJECT_ALT_NAME, false);
        value = der.clone();
    }

    public String getOID() {
        return "2.5.29.17";
    }

    public byte[] getValue() {
        return value.clone();
    }

    public GeneralNames getGeneralNames() {
        // Parses the stored bytes again on each call.
        return new GeneralNames(org.bouncycastle.asn1.x509.GeneralNames.getInstance(value));
    }
}
