/*
 * Keeps a copy of the nonce bytes and gives them as a DER OCTET STRING for the extension value.
 */
package com.rsa.certj.cert.extensions;


import java.util.Arrays;

// The OCSP nonce request extension (RFC 6960).
public class OCSPNonce extends X509V3Extension {
    public static final int TYPE = 200;

    private final byte[] nonce;

    public OCSPNonce(byte[] data, int off, int len) {
        super(TYPE, false);
        // Copying keeps later changes to the caller's array out of the nonce.
        nonce = Arrays.copyOfRange(data, off, off + len);
    }

    public String getOID() {
        return "1.3.6.1.5.5.7.48.1.2";
    }

    public byte[] getValue() {
        return DerValues.octetString(nonce);
    }
}
