/*
 * Converts RSA private keys between DER and the flat component array that a JA_RSAPrivateKey
 * holds, in the order given below. decode parses the whole structure into a local array before
 * touching the key, then sizes the key with allocateComponents and stores each component by index.
 * encode reads the same index layout back out and wraps it in a PrivateKeyInfo.
 */
package com.rsa.jsafe;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.util.Arrays;

// RSA private keys as PKCS#8 PrivateKeyInfo holding a PKCS#1 RSAPrivateKey, multi-prime keys with
// their OtherPrimeInfos. The components are n, e, d, the k primes, their k exponents, then
// the coefficients (p2^-1 mod p1, then (p1...p(i-1))^-1 mod pi).
final class RSAPrivateKeyCodec {
    static void decode(JA_RSAPrivateKey key, byte[] der, int offset) throws JSAFE_InvalidKeyException {
        try {
            PrivateKeyInfo info = PrivateKeyInfo.getInstance(Der.parse(Arrays.copyOfRange(der, offset, der.length)));
            if (!Der.RSA_OID.equals(info.getPrivateKeyAlgorithm().getAlgorithm().getId()))
                throw new JSAFE_InvalidKeyException("Not an RSA private key");
            ASN1Sequence rsa = ASN1Sequence.getInstance(info.parsePrivateKey());
            // Index 9 of RSAPrivateKey is the optional OtherPrimeInfos sequence; when it is absent
            // an empty sequence stands in, which makes k come out as 2.
            ASN1Sequence others = rsa.size() > 9 ? ASN1Sequence.getInstance(rsa.getObjectAt(9)) : new DERSequence();
            int k = 2 + others.size();
            // For k = 2 this gives 8 slots: n, e and d at 0 to 2, the primes at 3 and 4, the
            // exponents at 5 and 6, and the coefficient at 7. For k = 3 it gives 11 slots, with
            // the extra prime at 5, its exponent at 8 and its coefficient at 10.
            byte[][] comps = new byte[3 * k + 2][];
            for (int i = 0; i < 3; i++)
                comps[i] = Der.bytes(rsa.getObjectAt(1 + i));
            comps[3] = Der.bytes(rsa.getObjectAt(4));
            comps[4] = Der.bytes(rsa.getObjectAt(5));
            comps[3 + k] = Der.bytes(rsa.getObjectAt(6));
            comps[4 + k] = Der.bytes(rsa.getObjectAt(7));
            comps[3 + 2 * k] = Der.bytes(rsa.getObjectAt(8));
            for (int i = 0; i < others.size(); i++) {
                // Each OtherPrimeInfo is read in the order prime, exponent, coefficient.
                ASN1Sequence info3 = ASN1Sequence.getInstance(others.getObjectAt(i));
                comps[5 + i] = Der.bytes(info3.getObjectAt(0));
                comps[5 + k + i] = Der.bytes(info3.getObjectAt(1));
                comps[4 + 2 * k + i] = Der.bytes(info3.getObjectAt(2));
            }
            key.allocateComponents(k);
            for (int i = 0; i < comps.length; i++)
                key.storeComponent(comps[i], 0, comps[i].length, i, i - 2);
        } catch (IOException | RuntimeException e) {
            // Catching RuntimeException as well turns a sequence that is too short, or an element
            // of the wrong type, into an invalid-key error.
            throw new JSAFE_InvalidKeyException("Malformed RSA private key: " + e.getMessage());
        }
    }

    static byte[] encode(int primeCount, byte[][] comps) throws JSAFE_Exception {
        int k = primeCount;
        ASN1EncodableVector v = new ASN1EncodableVector();
        // PKCS#1 version 1 marks a multi-prime key and version 0 a two-prime one.
        v.add(new ASN1Integer(k > 2 ? 1 : 0));
        // These are the eight two-prime fields in RSAPrivateKey order: n, e, d, p, q, dP, dQ,
        // qInv.
        for (int i : new int[] { 0, 1, 2, 3, 4, 3 + k, 4 + k, 3 + 2 * k })
            v.add(Der.integer(comps[i]));
        if (k > 2) {
            ASN1EncodableVector others = new ASN1EncodableVector();
            for (int i = 0; i < k - 2; i++)
                others.add(new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
                    Der.integer(comps[5 + i]), Der.integer(comps[5 + k + i]), Der.integer(comps[4 + 2 * k + i]) }));
            v.add(new DERSequence(others));
        }
        try {
            // The RSA algorithm identifier is written with explicit NULL parameters.
            return Der.encode(new PrivateKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier(Der.RSA_OID), DERNull.INSTANCE),
                new DERSequence(v)));
        } catch (IOException e) {
            throw new JSAFE_Exception("Cannot encode the RSA private key");
        }
    }
}
