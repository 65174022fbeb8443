/*
 * Draws seeds from the given random source until one yields a probable-prime q and, within 4096
 * counter values, a probable-prime p of exactly pBits bits. The results go left-padded into the
 * caller's arrays, along with the h that produced g and the counter that produced p. generate
 * supplies scratch arrays for the seed, h and counter.
 */
package com.rsa.jsafe;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

// DSA domain parameter generation as FIPS 186-2 describes it: a 160-bit q from a SHA-1 seed, p of
// pBits found from the seed with a counter, and g = h^((p-1)/q) mod p for the first h from 2 with g > 1.
final class JA_PQGGen {
    private static final int CERTAINTY = 100;

    static void generateWithSeed(byte[] p, int pBits, byte[] q, int qBits, byte[] g, byte[] work, byte[] seed, int[] counter,
            SecureRandom random, Class integerClass) {
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        BigInteger two160 = BigInteger.ONE.shiftLeft(160);
        // The low pBits-1 bits of X come from n full 160-bit digests plus b bits of one more; for
        // pBits 1024, n is 6 and b is 63, so each try takes seven digests.
        int n = (pBits - 1) / 160, b = (pBits - 1) % 160;
        while (true) {
            random.nextBytes(seed);
            BigInteger s = new BigInteger(1, seed);
            // U = SHA-1(seed) XOR SHA-1((seed + 1) mod 2^160), with seed + 1 written back as 20
            // bytes.
            BigInteger u = new BigInteger(1, sha1.digest(seed)).xor(new BigInteger(1, sha1.digest(bytes20(s.add(BigInteger.ONE).mod(two160)))));
            // Setting bits 159 and 0 makes q odd and exactly 160 bits long; if it fails the
            // primality test, a fresh seed is drawn.
            BigInteger qv = u.setBit(159).setBit(0);
            if (!qv.isProbablePrime(CERTAINTY))
                continue;
            int offset = 2;
            // Each counter value uses n + 1 consecutive seed offsets, starting at seed + 2; after
            // 4096 failures the outer loop starts over with a new seed.
            for (int c = 0; c < 4096; c++, offset += n + 1) {
                BigInteger w = BigInteger.ZERO;
                for (int k = 0; k <= n; k++) {
                    BigInteger v = new BigInteger(1, sha1.digest(bytes20(s.add(BigInteger.valueOf(offset + k)).mod(two160))));
                    if (k == n)
                        v = v.mod(BigInteger.ONE.shiftLeft(b));
                    w = w.add(v.shiftLeft(160 * k));
                }
                // W has at most pBits-1 bits, so adding 2^(pBits-1) sets the top bit of X.
                BigInteger x = w.add(BigInteger.ONE.shiftLeft(pBits - 1));
                // Subtracting (X mod 2q) - 1 makes p congruent to 1 mod 2q, so q divides p - 1;
                // this can drop p below pBits bits, which the bitLength check rejects.
                BigInteger pv = x.subtract(x.mod(qv.shiftLeft(1)).subtract(BigInteger.ONE));
                if (pv.bitLength() == pBits && pv.isProbablePrime(CERTAINTY)) {
                    // e = (p - 1)/q is exact here; h counts up from 2 until h^e mod p is not 1,
                    // and that h is written to work.
                    BigInteger h = BigInteger.TWO, e = pv.subtract(BigInteger.ONE).divide(qv), gv;
                    while ((gv = h.modPow(e, pv)).equals(BigInteger.ONE))
                        h = h.add(BigInteger.ONE);
                    Der.fixed(pv, p);
                    Der.fixed(qv, q);
                    Der.fixed(gv, g);
                    Der.fixed(h, work);
                    // The seed array still holds the seed that produced q and p, so seed, counter
                    // and h together describe the result.
                    counter[0] = c;
                    return;
                }
            }
        }
    }

    static void generate(byte[] p, int pBits, byte[] q, int qBits, byte[] g, SecureRandom random, Class integerClass) {
        // Scratch arrays take the seed, h and counter the caller does not keep; work is sized like
        // p.
        generateWithSeed(p, pBits, q, qBits, g, new byte[p.length], new byte[20], new int[1], random, integerClass);
    }

    private static byte[] bytes20(BigInteger v) {
        byte[] out = new byte[20];
        Der.fixed(v, out);
        return out;
    }
}
