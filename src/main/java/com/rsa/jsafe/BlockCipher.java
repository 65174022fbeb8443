package com.rsa.jsafe;

// A block cipher as the feedback modes drive it: its key table is unmasked for use by
// releaseEngine() and masked again by reset().
public interface BlockCipher {
    int getBlockSize();

    int encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset);

    int decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset);

    void releaseEngine();

    void reset();
}
