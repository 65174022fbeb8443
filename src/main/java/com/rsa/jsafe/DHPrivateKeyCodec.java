/*
 * Reads and writes Diffie-Hellman private keys as PKCS#8 PrivateKeyInfo whose algorithm parameters
 * carry the prime, the generator and an optional private-value length. decode checks the algorithm
 * OID, loads the domain parameters into the key, then sets the private value; encode builds the
 * same structure from unsigned big-endian byte arrays.
 */
package com.rsa.jsafe;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.DHParameter;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.math.BigInteger;

// Diffie-Hellman private keys as PKCS#8 PrivateKeyInfo with PKCS#3 parameters {p, g, private value length}.
final class DHPrivateKeyCodec {
    static void decode(JA_DHPrivateKey key, byte[] der, int type) throws JSAFE_InvalidKeyException {
        try {
            PrivateKeyInfo info = PrivateKeyInfo.getInstance(Der.parse(der));
            if (!Der.DH_OID.equals(info.getPrivateKeyAlgorithm().getAlgorithm().getId()))
                throw new JSAFE_InvalidKeyException("Not a DH private key");
            DHParameter params = DHParameter.getInstance(info.getPrivateKeyAlgorithm().getParameters());
            byte[] p = DSAParameterCodec.mag(params.getP()), g = DSAParameterCodec.mag(params.getG());
            BigInteger l = params.getL();
            // An absent private-value length is passed on as -1.
            key.setDomainParameters(p, 0, p.length, g, 0, g.length, l == null ? -1 : l.intValue(), false, null, 0, 0);
            byte[] x = Der.bytes(info.parsePrivateKey());
            key.setEncryptedValue(x, 0, x.length);
        } catch (IOException | RuntimeException e) {
            throw new JSAFE_InvalidKeyException("Malformed DH private key: " + e.getMessage());
        }
    }

    static byte[] encode(byte[] p, byte[] g, byte[] x, int bitLength) throws JSAFE_Exception {
        try {
            // p and g are read as unsigned, so a leading byte of 0x80 or more still gives a
            // positive INTEGER.
            return Der.encode(new PrivateKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier(Der.DH_OID),
                new DHParameter(new BigInteger(1, p), new BigInteger(1, g), bitLength)), Der.integer(x)));
        } catch (IOException e) {
            throw new JSAFE_Exception("Cannot encode the DH private key");
        }
    }
}
