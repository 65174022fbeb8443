/*
 * Tests how JA_DHPrivateKey converts between its named key-data formats, using a 1024-bit DH key
 * from the JDK. The DSAKeysTest helpers mag and big convert between BigInteger and unsigned
 * big-endian bytes. It also checks equals and clone, and the exceptions for an unknown format and
 * for malformed input.
 */
package com.rsa.jsafe;

import org.junit.jupiter.api.Test;

import javax.crypto.interfaces.DHPrivateKey;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;

import static com.rsa.jsafe.DSAKeysTest.big;
import static com.rsa.jsafe.DSAKeysTest.mag;
import static org.junit.jupiter.api.Assertions.*;

class DHKeyTest {
    @Test
    void keyInItsFormats() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("DH");
        gen.initialize(1024);
        DHPrivateKey jdk = (DHPrivateKey) gen.generateKeyPair().getPrivate();
        byte[] p = mag(jdk.getParams().getP()), g = mag(jdk.getParams().getG()), x = mag(jdk.getX());
        // The third element is x's length in bits, x.length * 8, as two big-endian bytes; for
        // example, 32 bytes gives 256, which is {0x01, 0x00}.
        byte[] bits = { (byte) (x.length * 8 >> 8), (byte) (x.length * 8) };

        JA_DHPrivateKey key = new JA_DHPrivateKey();
        key.setKeyData("DHPrivateKey", new byte[][] { p, g, bits, x });
        assertArrayEquals(x, key.getKeyData("DHPrivateValue")[0]);
        // The BER form is PKCS#8, which the JDK's KeyFactory accepts.
        DHPrivateKey back = (DHPrivateKey) KeyFactory.getInstance("DH").generatePrivate(new PKCS8EncodedKeySpec(key.getKeyData("DHPrivateKeyBER")[0]));
        assertEquals(big(x), back.getX());
        assertEquals(big(p), back.getParams().getP());

        JA_DHPrivateKey fromBer = new JA_DHPrivateKey();
        fromBer.setKeyData("DHPrivateKeyBER", new byte[][] { jdk.getEncoded() });
        assertArrayEquals(x, fromBer.getKeyData("DHPrivateKey")[3]);
        assertTrue(key.equals(key.clone()));
        JA_DHPrivateKey xOnly = new JA_DHPrivateKey();
        xOnly.setKeyData("DHPrivateValue", new byte[][] { x });
        // A key holding only x is not equal to the full key with the same x, so the parameters
        // take part in equality.
        assertFalse(key.equals(xOnly));
        assertTrue(xOnly.equals(xOnly.clone()));

        assertThrows(JSAFE_UnimplementedException.class, () -> key.getKeyData("PKCS#3"));
        // Three elements instead of four, g equal to p, and an empty SEQUENCE as BER are each
        // rejected as invalid keys.
        assertThrows(JSAFE_InvalidKeyException.class, () -> new JA_DHPrivateKey().setKeyData("DHPrivateKey", new byte[][] { p, g, bits }));
        assertThrows(JSAFE_InvalidKeyException.class, () -> new JA_DHPrivateKey().setKeyData("DHPrivateKey", new byte[][] { p, p, bits, x }));
        assertThrows(JSAFE_InvalidKeyException.class, () -> new JA_DHPrivateKey().setKeyData("DHPrivateKeyBER", new byte[][] { new byte[] { 48, 0 } }));
    }
}
