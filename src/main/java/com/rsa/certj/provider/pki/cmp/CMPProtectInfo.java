package com.rsa.certj.provider.pki.cmp;

import com.rsa.certj.cert.X509Certificate;

// How a CMP message is protected: by a password-based MAC with a key id, or by the sender's certificate.
public class CMPProtectInfo {
    private final byte[] keyID;
    private final X509Certificate senderCert;
    private final X509Certificate recipCert;

    public CMPProtectInfo(byte[] keyID, X509Certificate recipCert) {
        this.keyID = keyID;
        this.senderCert = null;
        this.recipCert = recipCert;
    }

    public CMPProtectInfo(X509Certificate senderCert, X509Certificate recipCert) {
        this.keyID = null;
        this.senderCert = senderCert;
        this.recipCert = recipCert;
    }

    public boolean pbmProtected() {
        return keyID != null;
    }

    public byte[] getKeyID() {
        return keyID;
    }

    public X509Certificate getSenderCert() {
        return senderCert;
    }

    public X509Certificate getRecipCert() {
        return recipCert;
    }
}
