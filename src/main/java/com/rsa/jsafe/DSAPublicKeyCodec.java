/*
 * Reads and writes DSA public keys as X.509 SubjectPublicKeyInfo. decode checks the algorithm OID,
 * passes any p, q and g to the key before the public value y, and wraps parse failures in
 * JSAFE_InvalidKeyException. encode takes its AlgorithmIdentifier from
 * DSAParameterCodec.algorithmId and writes y as an unsigned INTEGER.
 */
package com.rsa.jsafe;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;

// DSA public keys as X.509 SubjectPublicKeyInfo: with the domain parameters in the AlgorithmIdentifier,
// or (with a variant, or when there are none) without them.
final class DSAPublicKeyCodec {
    static void decode(JA_DSAPublicKey key, byte[] der, int n) throws JSAFE_InvalidKeyException {
        try {
            SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(Der.parse(der));
            // This checked exception is not caught by the IOException and RuntimeException handler
            // below, so it keeps its own message.
            if (!Der.DSA_OID.equals(info.getAlgorithm().getAlgorithm().getId()))
                throw new JSAFE_InvalidKeyException("Not a DSA public key");
            byte[][] pqg = DSAParameterCodec.pqg(info.getAlgorithm());
            if (pqg != null)
                key.setDomainParameters(-1, pqg[0], 0, pqg[0].length, pqg[1], 0, pqg[1].length, pqg[2], 0, pqg[2].length);
            // parsePublicKey reads the subjectPublicKey BIT STRING contents as ASN.1, which must
            // be an INTEGER y; Der.bytes then drops its sign byte.
            byte[] y = Der.bytes(info.parsePublicKey());
            key.setPublicValue(y, 0, y.length);
        } catch (IOException | RuntimeException e) {
            throw new JSAFE_InvalidKeyException("Malformed DSA public key: " + e.getMessage());
        }
    }

    static byte[] encode(String variant, byte[] p, byte[] q, byte[] g, byte[] y) throws JSAFE_Exception {
        try {
            // A null variant asks for the parameters, which are still left out if p, q or g is
            // null.
            return Der.encode(new SubjectPublicKeyInfo(DSAParameterCodec.algorithmId(variant == null, p, q, g), Der.integer(y)));
        } catch (IOException e) {
            throw new JSAFE_Exception("Cannot encode the DSA public key");
        }
    }
}
