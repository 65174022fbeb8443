/*
 * Loads RSA private keys into JA_RSAPrivateKey in several formats, reads them back, and uses
 * reflection to check that no secret component sits unchanged in keyComponents. A two-prime key
 * from the JDK generator tests the CRT, plain, PKCS#1, PEM and BER formats, as well as the
 * blinding output, clone, serialization and clearing. A hand-built three-prime key tests the
 * multi-prime CRT layout through BER. The helpers big, mag and roundTrip come from DSAKeysTest.
 */
package com.rsa.jsafe;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import static com.rsa.jsafe.DSAKeysTest.big;
import static com.rsa.jsafe.DSAKeysTest.mag;
import static com.rsa.jsafe.DSAKeysTest.roundTrip;
import static org.junit.jupiter.api.Assertions.*;

class RSAKeyTest {
    // No stored component is a secret one (everything after the modulus and public exponent) in plain
    static void assertMaskedWhileIdle(JA_RSAPrivateKey key, byte[][] components) throws Exception {
        Field stored = JA_RSAPrivateKey.class.getDeclaredField("keyComponents");
        stored.setAccessible(true);
        // Compares each stored array with every component from index 2 on. One-byte components are
        // skipped because they could match by chance, such as the prime count {3} of the
        // three-prime key.
        for (byte[] held : (byte[][]) stored.get(key))
            for (int i = 2; i < components.length; i++)
                assertFalse(components[i].length > 1 && Arrays.equals(held, components[i]), "component " + i + " in plain");
    }

    @Test
    void twoPrimeKeyInItsFormats() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        // The crt order is modulus, public exponent, private exponent, p, q, d mod (p-1), d mod
        // (q-1) and then the coefficient, which is the layout RSAPrivateKeyCRT takes here.
        RSAPrivateCrtKey jdk = (RSAPrivateCrtKey) gen.generateKeyPair().getPrivate();
        byte[][] crt = { mag(jdk.getModulus()), mag(jdk.getPublicExponent()), mag(jdk.getPrivateExponent()), mag(jdk.getPrimeP()),
            mag(jdk.getPrimeQ()), mag(jdk.getPrimeExponentP()), mag(jdk.getPrimeExponentQ()), mag(jdk.getCrtCoefficient()) };
        JA_RSAPrivateKey key = new JA_RSAPrivateKey();
        key.setKeyData("RSAPrivateKeyCRT", crt);
        assertMaskedWhileIdle(key, crt);
        JA_RSAPrivateKey nd = new JA_RSAPrivateKey();
        // This format takes only the modulus and the private exponent.
        nd.setKeyData("RSAPrivateKey", new byte[][] { crt[0], crt[2] });
        assertMaskedWhileIdle(nd, crt);
        // The BER output must parse in the JDK as a PKCS#8 key and must equal the generated key.
        assertEquals(jdk, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key.getKeyData("RSAPrivateKeyBER")[0])));
        assertArrayEquals(crt[2], key.getKeyData("RSAPrivateKey")[1]);

        for (String format : new String[] { "RSAPrivateKeyPKCS1", "SSLCRSAPrivateKeyPEM", "RSAPrivateKeyBER" }) {
            JA_RSAPrivateKey again = new JA_RSAPrivateKey();
            again.setKeyData(format, key.getKeyData(format));
            assertMaskedWhileIdle(again, crt);
            // Element 7, the CRT coefficient, shows that the full CRT form came back from each
            // format.
            assertArrayEquals(crt[7], again.getKeyData("RSAPrivateKeyCRT")[7], format);
        }
        assertTrue(new String(key.getKeyData("SSLCRSAPrivateKeyPEM")[0]).startsWith("-----BEGIN "));

        byte[][] blinded = key.getKeyData("RSAPrivateKeyCRTBlinding");
        assertEquals(11, blinded.length); // the components with the prime count, then the blinding pair
        BigInteger n = big(crt[0]);
        // blinded[9] times blinded[10] raised to the power e is 1 mod n, so index 9 is the inverse
        // of index 10 raised to e.
        assertEquals(BigInteger.ONE, big(blinded[9]).multiply(big(blinded[10]).modPow(big(crt[1]), n)).mod(n));

        // The clone and the serialized copy must keep the same blinding pair rather than hold new
        // values.
        JA_RSAPrivateKey copy = (JA_RSAPrivateKey) key.clone();
        assertTrue(key.equals(copy));
        assertArrayEquals(blinded[9], copy.getKeyData("RSAPrivateKeyCRTBlinding")[9]);
        JA_RSAPrivateKey restored = roundTrip(key);
        assertMaskedWhileIdle(restored, crt);
        assertTrue(key.equals(restored));
        assertArrayEquals(blinded[10], restored.getKeyData("RSAPrivateKeyCRTBlinding")[10]);

        key.clearSensitiveData();
        assertEquals(0, key.getKeyData("RSAPrivateKeyCRT").length);
        assertThrows(JSAFE_UnimplementedException.class, () -> copy.getKeyData("PKCS#12"));
        // A lone modulus is too little for either the CRT or the BER format.
        assertThrows(JSAFE_InvalidKeyException.class, () -> new JA_RSAPrivateKey().setKeyData("RSAPrivateKeyCRT", new byte[][] { crt[0] }));
        assertThrows(JSAFE_InvalidKeyException.class, () -> new JA_RSAPrivateKey().setKeyData("RSAPrivateKeyBER", new byte[][] { crt[0] }));
    }

    @Test
    void threePrimeKey() throws Exception {
        SecureRandom random = new SecureRandom();
        BigInteger e = BigInteger.valueOf(65537), n = BigInteger.ONE, phi = BigInteger.ONE;
        BigInteger[] p = new BigInteger[3];
        for (int i = 0; i < 3; i++) {
            // Each p-1 must be coprime to e. Otherwise e would share a factor with phi, and
            // modInverse below would throw.
            do
                p[i] = BigInteger.probablePrime(512, random);
            while (!p[i].subtract(BigInteger.ONE).gcd(e).equals(BigInteger.ONE));
            n = n.multiply(p[i]);
            phi = phi.multiply(p[i].subtract(BigInteger.ONE));
        }
        BigInteger d = e.modInverse(phi);
        // There are twelve entries: n, e, d, the prime count, the three primes, d mod (p_i-1) for
        // each prime, then the inverse of p1 mod p0 and the inverse of p0*p1 mod p2.
        byte[][] data = { mag(n), mag(e), mag(d), { 3 }, mag(p[0]), mag(p[1]), mag(p[2]),
            mag(d.mod(p[0].subtract(BigInteger.ONE))), mag(d.mod(p[1].subtract(BigInteger.ONE))), mag(d.mod(p[2].subtract(BigInteger.ONE))),
            mag(p[1].modInverse(p[0])), mag(p[0].multiply(p[1]).modInverse(p[2])) };
        JA_RSAPrivateKey key = new JA_RSAPrivateKey();
        key.setKeyData("RSAMultiPrimePrivateKeyCRT", data);
        assertMaskedWhileIdle(key, data);
        JA_RSAPrivateKey fromBer = new JA_RSAPrivateKey();
        fromBer.setKeyData("RSAPrivateKeyBER", key.getKeyData("RSAPrivateKeyBER"));
        assertMaskedWhileIdle(fromBer, data);
        byte[][] back = fromBer.getKeyData("RSAMultiPrimePrivateKeyCRT");
        assertEquals(12, back.length);
        for (int i = 0; i < data.length; i++)
            assertArrayEquals(data[i], back[i], "component " + i);
        // This is two more than the twelve multi-prime entries, for the blinding pair.
        assertEquals(14, key.getKeyData("RSAPrivateKeyCRTBlinding").length);
    }
}
