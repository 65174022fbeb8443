package com.rsa.jsafe;

import java.util.Arrays;

// A feedback mode over a block cipher: ECB, or CBC with its chaining block. CipherModes.initMode binds
// it to a keyed cipher, an IV and an action; process() then runs whole blocks (no padding).
public class JA_FeedbackMode {
    public static final int ENCRYPT = 1;
    public static final int DECRYPT = 2;
    public static final String ECB = "ECB";
    public static final String CBC = "CBC";

    private final String name;
    private BlockCipher cipher;
    private int action;
    private byte[] chain;

    public JA_FeedbackMode(String name) throws JSAFE_UnimplementedException {
        if (!ECB.equals(name) && !CBC.equals(name))
            throw new JSAFE_UnimplementedException("Unknown feedback mode " + name);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    boolean needsIV() {
        return CBC.equals(name);
    }

    void init(BlockCipher cipher, byte[] iv, int action) {
        this.cipher = cipher;
        this.chain = iv;
        this.action = action;
    }

    // Encrypts or decrypts whole blocks; the chaining block carries over to the next call
    public byte[] process(byte[] in, int offset, int length) throws JSAFE_InputException {
        int size = cipher.getBlockSize();
        if (length % size != 0)
            throw new JSAFE_InputException("The input is not a whole number of " + size + "-byte blocks");
        byte[] out = new byte[length];
        cipher.releaseEngine();
        try {
            for (int i = 0; i < length; i += size) {
                if (action == ENCRYPT) {
                    byte[] block = Arrays.copyOfRange(in, offset + i, offset + i + size);
                    for (int k = 0; chain != null && k < size; k++)
                        block[k] ^= chain[k];
                    cipher.encryptBlock(block, 0, out, i);
                    if (chain != null)
                        chain = Arrays.copyOfRange(out, i, i + size);
                } else {
                    cipher.decryptBlock(in, offset + i, out, i);
                    for (int k = 0; chain != null && k < size; k++)
                        out[i + k] ^= chain[k];
                    if (chain != null)
                        chain = Arrays.copyOfRange(in, offset + i, offset + i + size);
                }
            }
        } finally {
            cipher.reset();
        }
        return out;
    }
}
