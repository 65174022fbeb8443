package com.rsa.certj.cert;

import java.io.Serializable;
import java.util.Vector;

// The extensions of a certificate or request.
public class X509V3Extensions implements Cloneable, Serializable {
    public static final int CERTIFICATE = 1;
    public static final int SUBJECT_KEY_ID = 14;
    public static final int SUBJECT_ALT_NAME = 17;

    private final int kind;
    private final Vector<X509V3Extension> extensions = new Vector<X509V3Extension>();

    public X509V3Extensions(int kind) {
        this.kind = kind;
    }

    public void addV3Extension(X509V3Extension extension) throws CertificateException {
        if (getExtensionByType(extension.getExtensionType()) != null)
            throw new CertificateException("The extension is already present");
        add(extension);
    }

    public void add(X509V3Extension extension) {
        extensions.addElement(extension);
    }

    public X509V3Extension getExtensionByType(int type) throws CertificateException {
        for (X509V3Extension e : extensions)
            if (e.getExtensionType() == type)
                return e;
        return null;
    }
}
