package com.rsa.jsafe;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DSAParameter;

import java.io.IOException;

// DSA private keys as PKCS#8 PrivateKeyInfo: with the domain parameters in the AlgorithmIdentifier,
// or (with a variant, or when there are none) without them.
final class bp {
    static void a(JA_DSAPrivateKey key, byte[] der, int n) throws JSAFE_InvalidKeyException {
        try {
            PrivateKeyInfo info = PrivateKeyInfo.getInstance(Der.parse(der));
            if (!Der.DSA_OID.equals(info.getPrivateKeyAlgorithm().getAlgorithm().getId()))
                throw new JSAFE_InvalidKeyException("Not a DSA private key");
            ASN1Encodable params = info.getPrivateKeyAlgorithm().getParameters();
            if (params != null && !(params instanceof org.bouncycastle.asn1.ASN1Null)) {
                DSAParameter dsa = DSAParameter.getInstance(params);
                byte[] p = DSAParameterCodec.mag(dsa.getP()), q = DSAParameterCodec.mag(dsa.getQ()), g = DSAParameterCodec.mag(dsa.getG());
                key.setParameters(-1, p, 0, p.length, q, 0, q.length, g, 0, g.length);
            }
            byte[] x = Der.bytes(info.parsePrivateKey());
            key.setPrivateValue(x, 0, x.length);
        } catch (IOException | RuntimeException e) {
            throw new JSAFE_InvalidKeyException("Malformed DSA private key: " + e.getMessage());
        }
    }

    static byte[] a(String variant, byte[] p, byte[] q, byte[] g, byte[] x) throws JSAFE_Exception {
        try {
            AlgorithmIdentifier alg = variant != null || p == null || q == null || g == null
                ? new AlgorithmIdentifier(new ASN1ObjectIdentifier(Der.DSA_OID))
                : new AlgorithmIdentifier(new ASN1ObjectIdentifier(Der.DSA_OID), new DSAParameter(
                    new java.math.BigInteger(1, p), new java.math.BigInteger(1, q), new java.math.BigInteger(1, g)));
            return Der.encode(new PrivateKeyInfo(alg, Der.integer(x)));
        } catch (IOException e) {
            throw new JSAFE_Exception("Cannot encode the DSA private key");
        }
    }
}
