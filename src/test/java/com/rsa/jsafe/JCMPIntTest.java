/*
 * Tests JCMPInt, a multi-precision integer class, by comparing each operation with BigInteger on
 * pseudo-random operands. Helpers j and b convert through byte arrays, and shaped draws numbers
 * near powers of two as well as plain random ones. Further tests cover modular exponentiation, CRT
 * exponentiation with two and three primes, and prime generation. The last test expects exceptions
 * for a negative difference, division by zero, a negative setValue and a base larger than the
 * modulus.
 */
package com.rsa.jsafe;

import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class JCMPIntTest {
    /**
     * The fixed seed 7 gives the same operands on every run, so failures repeat.
     */
    final Random random = new Random(7);

    /**
     * toByteArray is two's-complement big-endian and may begin with a 0x00 sign byte, which
     * setValue receives along with the rest; only non-negative values are passed.
     */
    static JCMPInt j(BigInteger v) {
        JCMPInt x = new JCMPInt();
        byte[] bytes = v.toByteArray();
        x.setValue(bytes, 0, bytes.length);
        return x;
    }

    static BigInteger b(JCMPInt x) throws Exception {
        // toOctetString is read as unsigned big-endian.
        return new BigInteger(1, x.toOctetString());
    }

    BigInteger any(int maxBits) {
        // Draws a bit length from 1 to maxBits and then adds one, so the result is never zero and
        // can serve as a divisor or modulus.
        return new BigInteger(1 + random.nextInt(maxBits), random).add(BigInteger.ONE);
    }

    // Values of special shapes (2^k, 2^k +- 1, all ones) as well as random ones.
    BigInteger shaped(int maxBits) {
        int k = 1 + random.nextInt(maxBits);
        switch (random.nextInt(4)) {
        case 0: return BigInteger.ONE.shiftLeft(k).add(BigInteger.ONE);
        case 1: return BigInteger.ONE.shiftLeft(k).subtract(BigInteger.ONE);
        case 2: return BigInteger.ONE.shiftLeft(k).add(BigInteger.valueOf(random.nextInt(1000)));
        default: return any(maxBits);
        }
    }

    @Test
    void arithmeticMatchesBigInteger() throws Exception {
        for (int i = 0; i < 400; i++) {
            // Even iterations pair two numbers of up to 4096 bits; odd ones use a y of about 64
            // bits at most, which exercises division by a short number.
            BigInteger x = shaped(4096), y = shaped(i % 2 == 0 ? 4096 : 64);
            JCMPInt r = new JCMPInt(), q = new JCMPInt();
            j(x).add(j(y), r);
            assertEquals(x.add(y), b(r), "add");
            BigInteger big = x.max(y), small = x.min(y);
            // subtract needs a first operand that is no smaller than the second, so the operands
            // are ordered first.
            j(big).subtract(j(small), r);
            assertEquals(big.subtract(small), b(r), "subtract");
            JCMPInt inPlace = j(big);
            inPlace.subtractInPlace(j(small));
            assertEquals(big.subtract(small), b(inPlace), "subtractInPlace");
            j(x).multiply(j(y), r);
            assertEquals(x.multiply(y), b(r), "multiply");
            j(x).divide(j(y), q, r);
            assertEquals(x.divide(y), b(q), "quotient");
            assertEquals(x.mod(y), b(r), "remainder");
            j(x).modReduce(j(y), r);
            assertEquals(x.mod(y), b(r), "modReduce");
            // modMultiply is given both factors already reduced mod y.
            j(x.mod(y)).modMultiply(j(x.add(BigInteger.TEN).mod(y)), j(y), r);
            assertEquals(x.mod(y).multiply(x.add(BigInteger.TEN).mod(y)).mod(y), b(r), "modMultiply");
            JCMPInt.computeGCD(j(x), j(y), r);
            assertEquals(x.gcd(y), b(r), "gcd");
            JCMPInt.computeLCM(j(x), j(y), r);
            assertEquals(x.multiply(y).divide(x.gcd(y)), b(r), "lcm");
            int n = random.nextInt(200);
            JCMPInt s = j(x);
            s.shiftLeftByBits(n);
            assertEquals(x.shiftLeft(n), b(s), "shift left");
            s = j(x);
            s.shiftRightByBits(n);
            assertEquals(x.shiftRight(n), b(s), "shift right");
            assertEquals(x.bitLength(), j(x).getBitLength(), "bit length");
            assertEquals(x.testBit(n) ? 1 : 0, j(x).getBit(n), "bit");
            s = j(x);
            // Setting bit bitLength + n grows the number to bitLength + n + 1 bits.
            s.setBit(x.bitLength() + n, 1);
            assertEquals(x.setBit(x.bitLength() + n), b(s), "setBit");
            JCMPInt small1 = j(big);
            small1.subtractInPlace(1);
            assertEquals(big.subtract(BigInteger.ONE), b(small1), "subtractInPlace(int)");
        }
    }

    @Test
    void modularExponentiationAndCrt() throws Exception {
        for (int i = 0; i < 60; i++) {
            // setBit(0) makes the modulus odd, and base is reduced below m, since modExp refuses a
            // larger base.
            BigInteger m = shaped(2048).setBit(0), e = any(512), base = any(2048).mod(m);
            JCMPInt r = new JCMPInt();
            j(base).modExp(j(e), j(m), r);
            assertEquals(base.modPow(e, m), b(r), "modExp");
        }
        SecureRandom rnd = new SecureRandom();
        for (int k = 2; k <= 3; k++) {
            BigInteger[] p = new BigInteger[k];
            BigInteger n = BigInteger.ONE, d;
            for (int i = 0; i < k; i++) {
                p[i] = BigInteger.probablePrime(512, rnd);
                n = n.multiply(p[i]);
            }
            BigInteger exp = BigInteger.valueOf(65537), phi = BigInteger.ONE;
            for (BigInteger pi : p)
                phi = phi.multiply(pi.subtract(BigInteger.ONE));
            d = exp.modInverse(phi);
            JCMPInteger[] v = new JCMPInteger[3 * k];
            v[0] = j(n);
            // [n, p1..pk, d mod (pi - 1), p2^-1 mod p1, then (p1...p(i-1))^-1 mod pi]
            BigInteger prefix = BigInteger.ONE;
            for (int i = 0; i < k; i++) {
                v[1 + i] = j(p[i]);
                v[1 + k + i] = j(d.mod(p[i].subtract(BigInteger.ONE)));
                // prefix is updated after the check, so it holds the product of the primes before
                // index i; for k = 3 this sets v[8] to (p1 * p2)^-1 mod p3.
                if (i > 1)
                    v[2 * k + i] = j(prefix.modInverse(p[i]));
                prefix = prefix.multiply(p[i]);
            }
            // The two-prime coefficient goes in slot 2k + 1 for each k: v[5] when k = 2 and v[7]
            // when k = 3.
            v[2 * k + 1] = j(p[1].modInverse(p[0]));
            BigInteger c = new BigInteger(1000, rnd).mod(n);
            JCMPInt r = new JCMPInt();
            j(c).modExpCRT(k, v, r);
            // The result must equal plain c^d mod n.
            assertEquals(c.modPow(d, n), b(r), "CRT with " + k + " primes");
        }
    }

    @Test
    void generatesPrimes() throws Exception {
        SecureRandom rnd = new SecureRandom();
        for (boolean aux : new boolean[] { false, true }) {
            JCMPInt p = new JCMPInt();
            int tries = 0;
            // generatePrime may return false for a failed attempt, so it is retried; 49 failures
            // are tolerated and the 50th fails the test.
            while (!p.generatePrime(512, null, 0, aux, rnd))
                assertTrue(++tries < 50);
            assertTrue(b(p).isProbablePrime(64));
            assertEquals(512, p.getBitLength());
            JCMPInt rsa = new JCMPInt();
            tries = 0;
            while (!rsa.generateRSAPrime(512, j(BigInteger.valueOf(65537)), 0, aux, rnd, null, null))
                assertTrue(++tries < 50);
            assertTrue(b(rsa).isProbablePrime(64));
            // gcd(p - 1, 65537) = 1 means 65537 is invertible mod p - 1, as an RSA public exponent
            // requires.
            assertEquals(BigInteger.ONE, b(rsa).subtract(BigInteger.ONE).gcd(BigInteger.valueOf(65537)));
        }
        // with auxiliary primes a length that is not whole bytes still gives a prime, filling whole bytes
        JCMPInt odd = new JCMPInt();
        int tries = 0;
        while (!odd.generatePrime(333, null, 0, true, rnd))
            assertTrue(++tries < 50);
        assertTrue(b(odd).isProbablePrime(64));
        // 333 bits rounds up to 42 bytes, and 42 * 8 = 336.
        assertEquals(336, odd.getBitLength());
        // the square-root-of-two bound on the leading bytes compares them in order
        assertFalse(JCMPInt.isAboveSqrt2(new byte[] { (byte) 0x80, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF }));
        assertTrue(JCMPInt.isAboveSqrt2(new byte[] { (byte) 0xB5, 0x04, (byte) 0xF3, 0x33 }));
        assertTrue(JCMPInt.isAboveSqrt2(new byte[] { (byte) 0xB6, 0, 0, 0 }));
    }

    @Test
    void badInputThrows() throws Exception {
        JCMPInt r = new JCMPInt(), q = new JCMPInt();
        // 2 - 10 would be negative.
        assertThrows(JSAFE_InputException.class, () -> j(BigInteger.TWO).subtract(j(BigInteger.TEN), r));
        assertThrows(JSAFE_InputException.class, () -> j(BigInteger.TEN).divide(j(BigInteger.ZERO), q, r));
        assertThrows(JSAFE_InputException.class, () -> new JCMPInt().setValue(-1));
        // The base, 10, is larger than the modulus, 3.
        assertThrows(JSAFE_InputException.class, () -> j(BigInteger.TEN).modExp(j(BigInteger.TWO), j(BigInteger.valueOf(3)), r));
    }
}
