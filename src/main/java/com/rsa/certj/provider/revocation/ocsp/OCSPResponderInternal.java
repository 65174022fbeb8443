package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.certj.cert.X509Certificate;

// An OCSP responder's settings. Flags: 1 no nonce, 2 leave out the signer certificate, 4 add its path.
public class OCSPResponderInternal {
    private final int flags;
    private final X509Certificate caCert;
    private final OCSPRequestControl control;
    private final String signatureAlgorithm;

    public OCSPResponderInternal(int flags, X509Certificate caCert, OCSPRequestControl control, String signatureAlgorithm) {
        this.flags = flags;
        this.caCert = caCert;
        this.control = control;
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public int getFlags() {
        return flags;
    }

    // The issuer of the certificates this responder answers for
    public X509Certificate getResponderCACert(X509Certificate cert) {
        return caCert;
    }

    public OCSPRequestControl getRequestControl() {
        return control;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }
}
