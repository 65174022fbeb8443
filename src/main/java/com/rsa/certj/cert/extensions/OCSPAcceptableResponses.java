/*
 * Collects response type OIDs one by one and encodes them as a DER SEQUENCE of OBJECT IDENTIFIERs
 * afresh on each getValue call.
 */
package com.rsa.certj.cert.extensions;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;

import java.util.Arrays;

// The acceptable response types request extension (RFC 6960).
public class OCSPAcceptableResponses extends X509V3Extension {
    public static final int TYPE = 201;
    // DER of id-pkix-ocsp-basic, 1.3.6.1.5.5.7.48.1.1
    public static final byte[] ID_PKIX_OCSP_BASIC = DerValues.der(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.48.1.1"));

    private final ASN1EncodableVector types = new ASN1EncodableVector();

    public OCSPAcceptableResponses() {
        super(TYPE, false);
    }

    /**
     * The len bytes from off must be one complete DER OID, which getInstance parses, so
     * ID_PKIX_OCSP_BASIC can be passed with offset 0 and its full length.
     */
    public void addAcceptableResponse(byte[] oidDer, int off, int len) {
        types.add(ASN1ObjectIdentifier.getInstance(Arrays.copyOfRange(oidDer, off, off + len)));
    }

    public String getOID() {
        return "1.3.6.1.5.5.7.48.1.4";
    }

    public byte[] getValue() {
        return DerValues.der(new DERSequence(types));
    }
}
