package com.rsa.jsafe;

import java.math.BigInteger;
import java.security.SecureRandom;

// Prime search: an odd candidate is raised in place to the next probable prime of its bit length
// that fits the constraints, stepping so that p - 1 is a multiple of aux1 and p + 1 of aux2 when
// they are given, and gcd(p - 1, exponent) = 1 when an exponent is given.
final class JA_Prime {
    private static final int CERTAINTY = 100;
    private static final BigInteger TWO = BigInteger.valueOf(2);

    static boolean findPrime(JCMPInt candidate, JCMPInt aux1, JCMPInt aux2, JCMPInteger exponent, int mode, SecureRandom random)
            throws JSAFE_InputException {
        BigInteger start = value(candidate), step = TWO, p;
        if (aux1 != null && aux2 != null) {
            BigInteger a1 = value(aux1), a2 = value(aux2), a1a2 = a1.multiply(a2);
            BigInteger r = a2.modInverse(a1).multiply(a2).subtract(a1.modInverse(a2).multiply(a1)).mod(a1a2);
            if (!r.testBit(0))
                r = r.add(a1a2);
            step = a1a2.shiftLeft(1);
            p = start.add(r.subtract(start).mod(step));
        } else {
            p = start.setBit(0);
        }
        BigInteger e = exponent == null ? null : value((JCMPInt) exponent);
        while (!(p.isProbablePrime(CERTAINTY) && (e == null || p.subtract(BigInteger.ONE).gcd(e).equals(BigInteger.ONE)))) {
            p = p.add(step);
            if (p.bitLength() > start.bitLength())
                return false;
        }
        byte[] bytes = p.toByteArray();
        candidate.setValue(bytes, 0, bytes.length);
        return true;
    }

    static boolean findPrimeForExponent(JCMPInt candidate, JCMPInteger exponent, SecureRandom random, boolean millerRabin)
            throws JSAFE_InputException {
        return findPrime(candidate, null, null, exponent, 0, random);
    }

    static boolean findRSAPrime(JCMPInt candidate, JCMPInt aux1, JCMPInt aux2, JCMPInteger exponent, int mode,
            SecureRandom random, byte[] seed) throws JSAFE_InputException {
        return findPrime(candidate, aux1, aux2, exponent, mode, random);
    }

    private static BigInteger value(JCMPInt x) throws JSAFE_InputException {
        return new BigInteger(1, x.toOctetString());
    }
}
