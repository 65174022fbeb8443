package com.rsa.jsafe;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DSAParameter;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;

// DSA public keys as X.509 SubjectPublicKeyInfo: with the domain parameters in the AlgorithmIdentifier,
// or (with a variant, or when there are none) without them.
final class bq {
    static void a(JA_DSAPublicKey key, byte[] der, int n) throws JSAFE_InvalidKeyException {
        try {
            SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(Der.parse(der));
            if (!Der.DSA_OID.equals(info.getAlgorithm().getAlgorithm().getId()))
                throw new JSAFE_InvalidKeyException("Not a DSA public key");
            ASN1Encodable params = info.getAlgorithm().getParameters();
            if (params != null && !(params instanceof org.bouncycastle.asn1.ASN1Null)) {
                DSAParameter dsa = DSAParameter.getInstance(params);
                byte[] p = DSAParameterCodec.mag(dsa.getP()), q = DSAParameterCodec.mag(dsa.getQ()), g = DSAParameterCodec.mag(dsa.getG());
                key.setDomainParameters(-1, p, 0, p.length, q, 0, q.length, g, 0, g.length);
            }
            byte[] y = Der.bytes(info.parsePublicKey());
            key.setPublicValue(y, 0, y.length);
        } catch (IOException | RuntimeException e) {
            throw new JSAFE_InvalidKeyException("Malformed DSA public key: " + e.getMessage());
        }
    }

    static byte[] a(String variant, byte[] p, byte[] q, byte[] g, byte[] y) throws JSAFE_Exception {
        try {
            AlgorithmIdentifier alg = variant != null || p == null || q == null || g == null
                ? new AlgorithmIdentifier(new ASN1ObjectIdentifier(Der.DSA_OID))
                : new AlgorithmIdentifier(new ASN1ObjectIdentifier(Der.DSA_OID), new DSAParameter(
                    new java.math.BigInteger(1, p), new java.math.BigInteger(1, q), new java.math.BigInteger(1, g)));
            return Der.encode(new SubjectPublicKeyInfo(alg, Der.integer(y)));
        } catch (IOException e) {
            throw new JSAFE_Exception("Cannot encode the DSA public key");
        }
    }
}
