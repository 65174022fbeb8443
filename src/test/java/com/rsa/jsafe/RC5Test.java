/*
 * Compares RC5Cipher32 and RC5Cipher64 block by block with Bouncy Castle's RC532Engine and
 * RC564Engine for 1, 12, 16 and 20 rounds. Each round count gets a fresh random key of 1 to 64
 * bytes. The 32-bit cipher is also run as a clone and as a serialized copy, each after
 * releaseEngine, and every run must decrypt back to the plaintext.
 */
package com.rsa.jsafe;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.RC532Engine;
import org.bouncycastle.crypto.engines.RC564Engine;
import org.bouncycastle.crypto.params.RC5Parameters;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class RC5Test {
    /**
     * The generator is seeded, so keys and blocks repeat on every run, and one generator serves
     * all four loop passes.
     */
    final Random random = new Random(5);

    /**
     * Encrypts one block with the reference engine. The block must be exactly that engine's block
     * size: 8 bytes for the 32-bit engine and 16 for the 64-bit one.
     */
    static byte[] reference(BlockCipher engine, byte[] key, int rounds, byte[] block) {
        engine.init(true, new RC5Parameters(key, rounds));
        byte[] out = new byte[block.length];
        engine.processBlock(block, 0, out, 0);
        return out;
    }

    @Test
    void blocksMatchBouncyCastle() throws Exception {
        for (int rounds : new int[] { 1, 12, 16, 20 }) {
            // nextInt(64) gives 0 to 63, so keys are 1 to 64 bytes long.
            byte[] key = new byte[1 + random.nextInt(64)];
            random.nextBytes(key);
            byte[] block32 = new byte[8], block64 = new byte[16];
            random.nextBytes(block32);
            random.nextBytes(block64);

            RC5Cipher32 c32 = new RC5Cipher32(rounds);
            c32.expandKey(key, 0, key.length);
            RC5Cipher64 c64 = new RC5Cipher64(rounds);
            c64.expandKey(key, 0, key.length);
            // a copy made while the table is masked works the same
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(c32);
            RC5Cipher32 restored = (RC5Cipher32) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

            for (RC5Cipher32 c : new RC5Cipher32[] { c32, (RC5Cipher32) c32.clone(), restored }) {
                byte[] out = new byte[8], back = new byte[8];
                c.releaseEngine();
                // A copy of the input is passed so that block32 stays as it was for the reference
                // and final comparisons, even if encryptBlock writes into its input.
                c.encryptBlock(block32.clone(), 0, out, 0);
                assertArrayEquals(reference(new RC532Engine(), key, rounds, block32), out);
                c.decryptBlock(out, 0, back, 0);
                c.refreshEngine();
                assertArrayEquals(block32, back);
            }
            byte[] out = new byte[16], back = new byte[16];
            c64.releaseEngine();
            c64.encryptBlock(block64.clone(), 0, out, 0);
            assertArrayEquals(reference(new RC564Engine(), key, rounds, block64), out);
            c64.decryptBlock(out, 0, back, 0);
            assertArrayEquals(block64, back);
        }
    }
}
