/*
 * Shared set-up helpers for block ciphers: initMode checks the mode, action and IV before handing
 * the feedback mode the cipher, a copy of exactly one block of IV and the action, and processBytes
 * builds the DER RC2 CBC parameters through the JCA.
 */
package com.rsa.jsafe;

import java.security.AlgorithmParameters;
import java.util.Arrays;

import javax.crypto.spec.RC2ParameterSpec;

// The helpers that block ciphers hand their mode set-up and parameter encoding to.
final class CipherModes {
    private CipherModes() {
    }

    static void initMode(BlockCipher cipher, byte[] iv, int offset, int action, JA_FeedbackMode mode, CipherParams params)
            throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException, JSAFE_IVException {
        if (mode == null)
            throw new JSAFE_UnimplementedException("No feedback mode is given");
        if (action != JA_FeedbackMode.ENCRYPT && action != JA_FeedbackMode.DECRYPT)
            throw new JSAFE_InvalidParameterException("The action is neither encryption nor decryption");
        int size = cipher.getBlockSize();
        // With an 8-byte block and offset 4, iv needs at least 12 bytes; modes that need no IV
        // skip this check and receive null.
        if (mode.needsIV() && (iv == null || offset < 0 || iv.length - offset < size))
            throw new JSAFE_IVException(mode.getName() + " needs an IV of " + size + " bytes");
        // The copy keeps later changes to the caller's array out of the mode.
        mode.init(cipher, mode.needsIV() ? Arrays.copyOfRange(iv, offset, offset + size) : null, action);
    }

    // The DER RC2-CBC-Parameter (RFC 8018): the version that stands for the effective key bits, and the IV
    static byte[] processBytes(int effectiveBits, byte[] iv) {
        try {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("RC2");
            parameters.init(new RC2ParameterSpec(effectiveBits, iv));
            return parameters.getEncoded();
        } catch (Exception e) {
            // Any provider failure, such as missing RC2 support, is rethrown unchecked with its
            // cause attached.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
