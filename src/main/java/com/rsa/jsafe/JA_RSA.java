/*
 * Stretches the seed with SHA-256 into n.length + 8 bytes, reduces them mod n to get r, and writes
 * r^e mod n and r^-1 mod n left-padded into blind and blindInv. It returns false and leaves both
 * arrays untouched when SHA-256 is missing or r is 0 or shares a factor with n.
 */
package com.rsa.jsafe;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// RSA blinding: from a seed, a value r below n with its pair r^e mod n and r^-1 mod n.
final class JA_RSA {
    static boolean makeBlinding(byte[] n, byte[] p, byte[] q, byte[] e, byte[] seed, int seedOff, int seedLen, byte[] blind, byte[] blindInv) {
        BigInteger modulus = new BigInteger(1, n);
        // The 8 bytes beyond n's length make the value reduced mod n much wider than n, which
        // keeps r's distribution close to uniform.
        byte[] stretched = new byte[n.length + 8];
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // Block i is SHA-256(seed || i); for a 256-byte n, 264 bytes take nine blocks, the
            // last one copying only 8 bytes.
            for (int off = 0, i = 0; off < stretched.length; off += 32, i++) {
                sha.update(seed, seedOff, seedLen);
                sha.update((byte) i);
                byte[] block = sha.digest();
                System.arraycopy(block, 0, stretched, off, Math.min(32, stretched.length - off));
            }
        } catch (NoSuchAlgorithmException ex) {
            return false;
        }
        BigInteger r = new BigInteger(1, stretched).mod(modulus);
        // modInverse needs r coprime to n, and r = 0 has no inverse, so both cases end with false
        // before anything is written.
        if (r.signum() == 0 || !r.gcd(modulus).equals(BigInteger.ONE))
            return false;
        Der.fixed(r.modPow(new BigInteger(1, e), modulus), blind);
        Der.fixed(r.modInverse(modulus), blindInv);
        return true;
    }
}
