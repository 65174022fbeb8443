/*
 * Signs data in software through a JDK Signature looked up by the given algorithm name, turning
 * each checked failure into a JSAFE_Exception. Calls go getInstance, then signInit, then any
 * number of signUpdate calls, then signFinal; getDERAlgorithmID works from the stored name alone
 * and needs no initialization.
 */
package com.rsa.jsafe;

import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Signature;

// A signature algorithm by its JCA name (for example SHA256withRSA), on the JDK.
public class JSAFE_Signature {
    private final String algorithm;
    private final Signature signature;

    private JSAFE_Signature(String algorithm, Signature signature) {
        this.algorithm = algorithm;
        this.signature = signature;
    }

    // The device list is not used: signing runs in software.
    public static JSAFE_Signature getInstance(String algorithm, String device) throws JSAFE_Exception {
        try {
            // An unknown name comes out of Signature.getInstance as NoSuchAlgorithmException,
            // which is a GeneralSecurityException, and is rethrown with the name.
            return new JSAFE_Signature(algorithm, Signature.getInstance(algorithm));
        } catch (GeneralSecurityException e) {
            throw new JSAFE_Exception("Unknown signature algorithm " + algorithm);
        }
    }

    public void signInit(JSAFE_PrivateKey key, Object params, SecureRandom random, JSAFE_Session[] sessions) throws JSAFE_Exception {
        try {
            // The params and sessions arguments are ignored; only the converted key and the random
            // source reach initSign.
            signature.initSign(key.getJavaKey(), random);
        } catch (GeneralSecurityException e) {
            throw new JSAFE_Exception("The key cannot sign: " + e.getMessage());
        }
    }

    public void signUpdate(byte[] data, int off, int len) throws JSAFE_Exception {
        try {
            signature.update(data, off, len);
        } catch (GeneralSecurityException e) {
            throw new JSAFE_Exception(e.getMessage());
        }
    }

    public byte[] signFinal() throws JSAFE_Exception {
        try {
            // Signature.sign returns the object to its state after initSign, so further updates
            // start a new signature with the same key.
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new JSAFE_Exception(e.getMessage());
        }
    }

    public byte[] getDERAlgorithmID() throws JSAFE_Exception {
        try {
            // The identifier is derived from the name, not from the initialized key; a name the
            // finder does not recognize arrives as IllegalArgumentException.
            return new DefaultSignatureAlgorithmIdentifierFinder().find(algorithm).getEncoded();
        } catch (IOException | IllegalArgumentException e) {
            throw new JSAFE_Exception("No algorithm identifier for " + algorithm);
        }
    }
}
