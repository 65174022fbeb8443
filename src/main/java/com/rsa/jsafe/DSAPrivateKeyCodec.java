/*
 * Reads and writes DSA private keys in PKCS#8 form. decode checks the algorithm OID, hands any p,
 * q and g to the key before the private value x, and turns parse failures into
 * JSAFE_InvalidKeyException. encode builds the AlgorithmIdentifier through
 * DSAParameterCodec.algorithmId and stores x as an unsigned INTEGER.
 */
package com.rsa.jsafe;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import java.io.IOException;

// DSA private keys as PKCS#8 PrivateKeyInfo: with the domain parameters in the AlgorithmIdentifier,
// or (with a variant, or when there are none) without them.
final class DSAPrivateKeyCodec {
    static void decode(JA_DSAPrivateKey key, byte[] der, int n) throws JSAFE_InvalidKeyException {
        try {
            PrivateKeyInfo info = PrivateKeyInfo.getInstance(Der.parse(der));
            // The wrong-OID exception is checked, not a RuntimeException, so it passes through the
            // catch below with its own message intact.
            if (!Der.DSA_OID.equals(info.getPrivateKeyAlgorithm().getAlgorithm().getId()))
                throw new JSAFE_InvalidKeyException("Not a DSA private key");
            byte[][] pqg = DSAParameterCodec.pqg(info.getPrivateKeyAlgorithm());
            // pqg is null when the AlgorithmIdentifier has no parameters or an ASN.1 NULL, and
            // then the key's parameters are not touched.
            if (pqg != null)
                key.setParameters(-1, pqg[0], 0, pqg[0].length, pqg[1], 0, pqg[1].length, pqg[2], 0, pqg[2].length);
            byte[] x = Der.bytes(info.parsePrivateKey());
            key.setPrivateValue(x, 0, x.length);
        } catch (IOException | RuntimeException e) {
            throw new JSAFE_InvalidKeyException("Malformed DSA private key: " + e.getMessage());
        }
    }

    static byte[] encode(String variant, byte[] p, byte[] q, byte[] g, byte[] x) throws JSAFE_Exception {
        try {
            // A null variant asks for the parameters, but algorithmId still leaves them out when
            // any of p, q or g is null.
            return Der.encode(new PrivateKeyInfo(DSAParameterCodec.algorithmId(variant == null, p, q, g), Der.integer(x)));
        } catch (IOException e) {
            throw new JSAFE_Exception("Cannot encode the DSA private key");
        }
    }
}
