/*
 * Turns Bouncy Castle ASN.1 objects into DER bytes for the extension classes' getValue methods.
 */
package com.rsa.certj.cert.extensions;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DEROctetString;

import java.io.IOException;

// DER encodings of extension values.
final class DerValues {
    static byte[] octetString(byte[] data) {
        return der(new DEROctetString(data));
    }

    static byte[] der(ASN1Encodable value) {
        try {
            return value.toASN1Primitive().getEncoded("DER");
        } catch (IOException e) {
            // Rethrown unchecked so callers such as getValue need declare no IOException.
            throw new IllegalStateException(e);
        }
    }
}
