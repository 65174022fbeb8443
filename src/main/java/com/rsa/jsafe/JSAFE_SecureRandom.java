/*
 * Generates output by hashing a 32-byte state with a per-block counter through SHA-256, then
 * rehashes the state after each nextBytes call. setSeed mixes extra material into the state.
 * getState and fromState save and restore the state and counter as 40 bytes, and the other
 * generation methods all go through nextBytes.
 */
package com.rsa.jsafe;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

// The library's random source: a SHA-256 hash generator seeded from the system, whose state can be
// saved (getState) and restored (fromState).
public class JSAFE_SecureRandom extends SecureRandom {
    public static final String ALGORITHM = "SHA256Random";
    public static final String DEVICE = "Java";

    private byte[] state;
    private long counter;

    public JSAFE_SecureRandom() {
        // The initial state is 32 bytes drawn from the system SecureRandom's seed generator.
        state = new SecureRandom().generateSeed(32);
    }

    public static JSAFE_SecureRandom fromState(String algorithm, byte[] state) {
        if (!ALGORITHM.equals(algorithm))
            throw new IllegalArgumentException("Unknown random algorithm " + algorithm);
        // The constructor draws a fresh system seed, which the next line replaces; copyOf pads a
        // short state out to 32 bytes.
        JSAFE_SecureRandom r = new JSAFE_SecureRandom();
        r.state = Arrays.copyOf(state, 32);
        // Bytes from 32 on are read as a big-endian unsigned counter, and longValue keeps its low
        // 64 bits; with exactly 32 bytes the range is empty and the counter is 0.
        r.counter = new java.math.BigInteger(1, Arrays.copyOfRange(state, 32, state.length)).longValue();
        return r;
    }

    public byte[] getState() {
        // The layout is the 32 state bytes, then the counter big-endian in bytes 32 to 39, which
        // is the form fromState reads back.
        byte[] out = Arrays.copyOf(state, 40);
        for (int i = 0; i < 8; i++)
            out[32 + i] = (byte) (counter >>> (56 - 8 * i));
        return out;
    }

    public String getAlgorithm() {
        return ALGORITHM;
    }

    public String getDevice() {
        return DEVICE;
    }

    public synchronized void setSeed(byte[] seed) {
        // Seed material that arrives while state is still null is dropped; otherwise state becomes
        // SHA-256(state || seed).
        if (state == null)
            return;
        state = sha256(state, seed);
    }

    public synchronized void nextBytes(byte[] out) {
        for (int off = 0; off < out.length; off += 32) {
            // Each 32-byte block is SHA-256(state || counter), the counter written as minimal
            // two's-complement bytes and bumped for each block; 40 output bytes take two blocks
            // and advance the counter by 2.
            byte[] block = sha256(state, java.math.BigInteger.valueOf(counter++).toByteArray());
            System.arraycopy(block, 0, out, off, Math.min(32, out.length - off));
        }
        // The state is rehashed with a single 01 byte after the blocks, so the next call starts
        // from a new state.
        state = sha256(state, new byte[] { 1 });
    }

    private static byte[] sha256(byte[] a, byte[] b) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(a);
            return md.digest(b);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void seed(byte[] seed) {
        setSeed(seed);
    }

    public void generateRandomBytes(byte[] out, int off, int len) {
        byte[] bytes = new byte[len];
        // The temporary array has exactly len bytes, so the counter advances by ceil(len/32) and
        // only out[off..off+len) is written.
        nextBytes(bytes);
        System.arraycopy(bytes, 0, out, off, len);
    }

    public byte[] generateRandomBytes(int len) {
        byte[] bytes = new byte[len];
        nextBytes(bytes);
        return bytes;
    }

    public short nextShort() {
        // SecureRandom.next takes its bits from nextBytes, so this uses one hash block and
        // advances the state like any other nextBytes call.
        return (short) next(16);
    }
}
