/*
 * Builds the service locator value once, at construction, as a DER SEQUENCE of the issuer's
 * encoded name followed by the access information value, and hands out copies afterwards.
 */
package com.rsa.certj.cert.extensions;

import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X500Name;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;

// The service locator single-request extension (RFC 6960): the issuer and its access locations.
public class OCSPServiceLocator extends X509V3Extension {
    public static final int TYPE = 202;

    private final byte[] value;

    public OCSPServiceLocator(X500Name issuer, AuthorityInfoAccess locator) throws CertificateException {
        super(TYPE, false);
        try {
            // Each part is parsed back to an ASN.1 primitive so its own encoding is nested
            // directly in the sequence; a parse failure becomes a CertificateException.
            value = DerValues.der(new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
                ASN1Primitive.fromByteArray(issuer.getEncoded()), ASN1Primitive.fromByteArray(locator.getValue()) }));
        } catch (IOException e) {
            throw new CertificateException("Cannot build the service locator: " + e.getMessage());
        }
    }

    public String getOID() {
        return "1.3.6.1.5.5.7.48.1.7";
    }

    public byte[] getValue() {
        return value.clone();
    }
}
