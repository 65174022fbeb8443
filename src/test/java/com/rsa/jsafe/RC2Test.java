/*
 * Checks JA_RC2 against the RFC 2268 block vectors and against the JDK's RC2/CBC, and checks which
 * bad keys, parameters and mode settings raise which JSAFE exception. Each test gets its cipher
 * from keyed(). Block tests call encryptBlock and decryptBlock directly. Message tests attach a
 * JA_FeedbackMode through initMode and then feed it through process. Each vector runs on the
 * original, on a clone and on a serialized copy, each after releaseEngine.
 */
package com.rsa.jsafe;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HexFormat;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.jupiter.api.Assertions.*;

class RC2Test {
    static final HexFormat HEX = HexFormat.of();

    /**
     * The array's single value is the effective key bits, which are set apart from the key's byte
     * length. After initKey the cipher needs no further setup.
     */
    static JA_RC2 keyed(byte[] keyData, int effectiveBits) throws Exception {
        RC5KeyParams key = new RC5KeyParams();
        key.setSecretKeyData(JSAFE_SecretKey.FORMAT_CLEAR, keyData, 0, keyData.length);
        JA_RC2 rc2 = new JA_RC2(new int[] { effectiveBits });
        rc2.initKey(key, null);
        return rc2;
    }

    // RFC 2268, section 5: key, effective bits, plaintext, ciphertext
    @Test
    void blocksMatchTheRfcVectors() throws Exception {
        // Rows four and five share the key and the plaintext but differ in effective bits and in
        // ciphertext, so the bit count alone changes the result.
        String[][] vectors = {
            { "0000000000000000", "63", "0000000000000000", "ebb773f993278eff" },
            { "ffffffffffffffff", "64", "ffffffffffffffff", "278b27e42e2f0d49" },
            { "3000000000000000", "64", "1000000000000001", "30649edf9be7d2c2" },
            { "88bca90e90875a7f0f79c384627bafb2", "64", "0000000000000000", "1a807d272bbe5db1" },
            { "88bca90e90875a7f0f79c384627bafb2", "128", "0000000000000000", "2269552ab0f85ca6" },
        };
        for (String[] v : vectors) {
            JA_RC2 rc2 = keyed(HEX.parseHex(v[0]), Integer.parseInt(v[1]));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(rc2);
            JA_RC2 restored = (JA_RC2) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            for (JA_RC2 c : new JA_RC2[] { rc2, (JA_RC2) rc2.clone(), restored }) {
                byte[] out = new byte[8], back = new byte[8];
                // The checks below need encryptBlock to work right after releaseEngine.
                c.releaseEngine();
                c.encryptBlock(HEX.parseHex(v[2]), 0, out, 0);
                // HexFormat.of() writes lower-case digits, which match the lower-case vector
                // strings.
                assertEquals(v[3], HEX.formatHex(out));
                c.decryptBlock(out, 0, back, 0);
                c.reset();
                assertEquals(v[2], HEX.formatHex(back));
            }
        }
    }

    @Test
    void cbcMessageMatchesTheJdk() throws Exception {
        // The fixed seed gives the same key, IV and message on every run. The 40 bytes are five
        // 8-byte blocks, as NoPadding needs.
        Random random = new Random(2);
        byte[] key = new byte[16], iv = new byte[10], message = new byte[40];
        random.nextBytes(key);
        random.nextBytes(iv);
        random.nextBytes(message);
        Cipher jdk = Cipher.getInstance("RC2/CBC/NoPadding");
        // The JDK takes the eight IV bytes starting at offset 2 of the ten-byte array, and
        // initMode below mirrors this with its offset argument. The 80 effective bits are fewer
        // than the key's 128.
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC2"), new RC2ParameterSpec(80, iv, 2));
        byte[] expected = jdk.doFinal(message);

        JA_RC2 rc2 = keyed(key, 80);
        JA_FeedbackMode encrypt = new JA_FeedbackMode(JA_FeedbackMode.CBC);
        rc2.initMode(iv, 2, JA_FeedbackMode.ENCRYPT, encrypt, null);
        // Calls of 16 and 24 bytes must join into the JDK's one-shot output, so the CBC chain has
        // to carry across process calls.
        byte[] first = encrypt.process(message, 0, 16), rest = encrypt.process(message, 16, 24);
        assertArrayEquals(expected, concat(first, rest));

        JA_FeedbackMode decrypt = new JA_FeedbackMode(JA_FeedbackMode.CBC);
        // The same keyed cipher is set up again with a fresh mode object for decryption.
        rc2.initMode(iv, 2, JA_FeedbackMode.DECRYPT, decrypt, null);
        assertArrayEquals(message, decrypt.process(expected, 0, expected.length));
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    void keyParameterAndModeErrors() throws Exception {
        // RC2 effective key bits go up to 1024, and the parameter array must hold exactly one
        // value.
        assertThrows(JSAFE_InvalidParameterException.class, () -> new JA_RC2(new int[] { 1025 }));
        assertThrows(JSAFE_InvalidParameterException.class, () -> new JA_RC2(new int[] { 64, 64 }));
        JA_RC2 rc2 = new JA_RC2();
        JSAFE_SecretKey other = new JSAFE_SecretKey("DES", 64, 64) { };
        assertThrows(JSAFE_InvalidKeyException.class, () -> rc2.initKey(other, null));
        assertThrows(JSAFE_InvalidKeyException.class, () -> rc2.initKey(new RC5KeyParams(), null));
        // RC2 keys hold at most 128 bytes, so 129 bytes are refused as soon as the key data is
        // set.
        assertThrows(JSAFE_InvalidKeyException.class, () -> new RC5KeyParams().setSecretKeyData(JSAFE_SecretKey.FORMAT_CLEAR, new byte[129], 0, 129));
        assertThrows(JSAFE_InvalidUseException.class, () -> rc2.wrapKey(null, false, null, null));

        JA_RC2 keyed = keyed(new byte[8], 64);
        assertThrows(JSAFE_UnimplementedException.class, () -> new JA_FeedbackMode("OFB"));
        assertThrows(JSAFE_UnimplementedException.class, () -> keyed.initMode(new byte[8], 0, JA_FeedbackMode.ENCRYPT, null, null));
        JA_FeedbackMode cbc = new JA_FeedbackMode(JA_FeedbackMode.CBC);
        // Offset 1 leaves seven bytes of the eight-byte array, which is short of one block.
        assertThrows(JSAFE_IVException.class, () -> keyed.initMode(new byte[8], 1, JA_FeedbackMode.ENCRYPT, cbc, null));
        assertThrows(JSAFE_InvalidParameterException.class, () -> keyed.initMode(new byte[8], 0, 3, cbc, null));
        JA_FeedbackMode ecb = new JA_FeedbackMode(JA_FeedbackMode.ECB);
        keyed.initMode(null, 0, JA_FeedbackMode.ENCRYPT, ecb, null);
        // 12 bytes is not a whole number of 8-byte blocks.
        assertThrows(JSAFE_InputException.class, () -> ecb.process(new byte[12], 0, 12));
        assertEquals("ebb773f993278eff", HEX.formatHex(processEcb(keyed(new byte[8], 63))));
    }

    /**
     * ECB encrypts the two zero blocks alike, so the first 8 bytes are the single-block result
     * that the first RFC vector expects.
     */
    static byte[] processEcb(JA_RC2 rc2) throws Exception {
        JA_FeedbackMode ecb = new JA_FeedbackMode(JA_FeedbackMode.ECB);
        rc2.initMode(null, 0, JA_FeedbackMode.ENCRYPT, ecb, null);
        return java.util.Arrays.copyOf(ecb.process(new byte[16], 0, 16), 8);
    }
}
