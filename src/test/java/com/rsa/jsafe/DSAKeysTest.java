/*
 * Tests DSA parameter generation and the conversions between named data formats in
 * JA_DSAParameters, JA_DSAPrivateKey and JA_DSAPublicKey. Each result is checked against the JDK's
 * DSA KeyFactory or BigInteger math. Static helpers convert between BigInteger and unsigned
 * big-endian bytes and copy an object through Java serialization; DHKeyTest reuses mag and big.
 * The tests also cover clone, equals, clearSensitiveData and the exceptions for a bad size, an
 * unknown format and malformed input.
 */
package com.rsa.jsafe;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import static org.junit.jupiter.api.Assertions.*;

class DSAKeysTest {
    /**
     * Drops the sign byte that toByteArray adds when the top bit is set: 255 encodes as {0x00,
     * 0xFF} and becomes {0xFF}. Zero encodes as {0x00} and would become an empty array.
     */
    static byte[] mag(BigInteger v) {
        byte[] b = v.toByteArray();
        return b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }

    static BigInteger big(byte[] b) {
        // Signum 1 reads the bytes as unsigned, so {0xFF} is 255 rather than -1.
        return new BigInteger(1, b);
    }

    @SuppressWarnings("unchecked")
    static <T> T roundTrip(T o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(o);
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    void generatesParameters() throws Exception {
        JA_DSAParameters params = new JA_DSAParameters();
        // The checks below require a 1024-bit prime p and a 160-bit prime q dividing p - 1. They
        // also require g^q mod p = 1.
        params.generateFIPSInit(new int[] { 1024 }, new JSAFE_SecureRandom());
        params.generate();
        byte[][] pqg = params.getParameterData("DSAParameters");
        BigInteger p = big(pqg[0]), q = big(pqg[1]), g = big(pqg[2]);
        assertEquals(1024, p.bitLength());
        assertEquals(160, q.bitLength());
        assertTrue(p.isProbablePrime(50) && q.isProbablePrime(50));
        assertEquals(BigInteger.ZERO, p.subtract(BigInteger.ONE).mod(q));
        assertEquals(BigInteger.ONE, g.modPow(q, p));

        JA_DSAParameters again = new JA_DSAParameters();
        // The parameters must survive a BER round trip, then a DSAParametersX957BER round trip
        // followed by serialization, checked on p and g.
        again.setParameterData("DSAParametersBER", params.getParameterData("DSAParametersBER"));
        assertArrayEquals(pqg[0], again.getParameterData()[0]);
        again.setParameterData("DSAParametersX957BER", params.getParameterData("DSAParametersX957BER"));
        assertArrayEquals(pqg[2], roundTrip(again).getParameterData()[2]);
        // A size of 1000 bits is refused, while 1024 is accepted above.
        assertThrows(JSAFE_InvalidParameterException.class, () -> new JA_DSAParameters().generateInit(new int[] { 1000 }, new JSAFE_SecureRandom()));
        assertThrows(JSAFE_UnimplementedException.class, () -> again.getParameterData("PKCS#3"));
        // A five-byte q is refused when the parameters are set.
        assertThrows(JSAFE_InputException.class, () -> again.setParameterData("DSAParameters", new byte[][] { pqg[0], new byte[] { 1, 2, 3, 4, 5 }, pqg[2] }));
    }

    @Test
    void keysInTheirFormats() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("DSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        DSAParams dp = ((DSAPrivateKey) pair.getPrivate()).getParams();
        byte[] p = mag(dp.getP()), q = mag(dp.getQ()), g = mag(dp.getG());
        byte[] x = mag(((DSAPrivateKey) pair.getPrivate()).getX()), y = mag(((DSAPublicKey) pair.getPublic()).getY());

        JA_DSAPrivateKey priv = new JA_DSAPrivateKey();
        // DSAPrivateKey takes p, q, g and x in that order; its BER form is PKCS#8 as the JDK
        // KeyFactory reads it.
        priv.setKeyData("DSAPrivateKey", new byte[][] { p, q, g, x });
        KeyFactory kf = KeyFactory.getInstance("DSA");
        DSAPrivateKey jdk = (DSAPrivateKey) kf.generatePrivate(new PKCS8EncodedKeySpec(priv.getKeyData("DSAPrivateKeyBER")[0]));
        assertEquals(big(x), jdk.getX());
        assertArrayEquals(x, priv.getKeyData("DSAPrivateValue")[0]);
        JA_DSAPrivateKey fromBer = new JA_DSAPrivateKey();
        fromBer.setKeyData("DSAPrivateKeyBER", new byte[][] { pair.getPrivate().getEncoded() });
        assertArrayEquals(x, fromBer.getKeyData("DSAPrivateKey")[3]);
        JA_DSAPrivateKey xOnly = new JA_DSAPrivateKey();
        // xOnly is rebuilt from the DSAPrivateKeyX957BER bytes and still yields x.
        xOnly.setKeyData("DSAPrivateKeyX957BER", priv.getKeyData("DSAPrivateKeyX957BER"));
        assertArrayEquals(x, xOnly.getKeyData("DSAPrivateValue")[0]);
        assertTrue(xOnly.equals(xOnly.clone()));
        assertArrayEquals(x, ((JA_DSAPrivateKey) priv.clone()).getKeyData("DSAPrivateValue")[0]);
        assertArrayEquals(x, roundTrip(priv).getKeyData("DSAPrivateValue")[0]);

        JA_DSAPublicKey pub = new JA_DSAPublicKey();
        pub.setKeyData("DSAPublicKey", new byte[][] { p, q, g, y });
        DSAPublicKey jdkPub = (DSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(pub.getKeyData("DSAPublicKeyBER")[0]));
        assertEquals(big(y), jdkPub.getY());
        JA_DSAPublicKey fromSpki = new JA_DSAPublicKey();
        fromSpki.setKeyData("DSAPublicKeyBER", new byte[][] { pair.getPublic().getEncoded() });
        assertArrayEquals(y, fromSpki.getKeyData("DSAPublicValue")[0]);
        // A key set from p, q, g and y equals one decoded from the JDK's SubjectPublicKeyInfo
        // encoding of the same key.
        assertTrue(pub.equals(fromSpki));
        JA_DSAPublicKey yOnly = new JA_DSAPublicKey();
        yOnly.setKeyData("DSAPublicValue", new byte[][] { y });
        assertTrue(yOnly.equals(yOnly.clone()));

        priv.clearSensitiveData();
        // After clearSensitiveData the private value comes back as an empty array rather than
        // causing an exception.
        assertEquals(0, priv.getKeyData("DSAPrivateValue").length);
        assertThrows(JSAFE_UnimplementedException.class, () -> pub.getKeyData("PKCS#1"));
        // A missing x, x equal to p, and two bytes that are not BER are each refused as invalid
        // keys.
        assertThrows(JSAFE_InvalidKeyException.class, () -> new JA_DSAPrivateKey().setKeyData("DSAPrivateKey", new byte[][] { p, q, g }));
        assertThrows(JSAFE_InvalidKeyException.class, () -> new JA_DSAPrivateKey().setKeyData("DSAPrivateKey", new byte[][] { p, q, g, p }));
        assertThrows(JSAFE_InvalidKeyException.class, () -> new JA_DSAPublicKey().setKeyData("DSAPublicKeyBER", new byte[][] { new byte[] { 1, 2 } }));
    }
}
