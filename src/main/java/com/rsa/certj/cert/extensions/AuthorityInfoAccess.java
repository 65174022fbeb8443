/*
 * Wraps caller-supplied DER of the authority information access value as a non-critical extension,
 * copying the bytes on the way in and out.
 */
package com.rsa.certj.cert.extensions;

import com.rsa.certj.cert.X509V3Extensions;

// The authority information access extension.
public class AuthorityInfoAccess extends X509V3Extension {
    private final byte[] value;

    public AuthorityInfoAccess(byte[] der) {
        super(X509V3Extensions.AUTHORITY_INFO_ACCESS, false);
        value = der.clone();
    }

    public String getOID() {
        return "1.3.6.1.5.5.7.1.1";
    }

    public byte[] getValue() {
        return value.clone();
    }
}
