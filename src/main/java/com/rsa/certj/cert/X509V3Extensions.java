/*
 * Holds a list of extensions in the order they were added and encodes them through Bouncy Castle
 * as a SEQUENCE OF Extension. The sequence can be wrapped in an explicit context tag chosen by
 * special. The list is encoded again for each getDERLen and getDEREncoding call, so both give the
 * same bytes only if no extension is added between them.
 */
package com.rsa.certj.cert;

import com.rsa.certj.cert.extensions.X509V3Extension;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.Extension;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

// The extensions of a certificate or request.
public class X509V3Extensions implements Cloneable, Serializable {
    public static final int CERTIFICATE = 1;
    /**
     * The type numbers that getExtensionByType looks for.
     */
    public static final int SUBJECT_KEY_ID = 14;
    public static final int SUBJECT_ALT_NAME = 17;
    public static final int AUTHORITY_INFO_ACCESS = 100;

    private final int kind;
    private Vector<X509V3Extension> extensions = new Vector<X509V3Extension>();

    public X509V3Extensions(int kind) {
        this.kind = kind;
    }

    public void addV3Extension(X509V3Extension extension) throws CertificateException {
        // Refuses a second extension of the same type.
        if (getExtensionByType(extension.getExtensionType()) != null)
            throw new CertificateException("The extension is already present");
        add(extension);
    }

    public void add(X509V3Extension extension) {
        extensions.addElement(extension);
    }

    /**
     * Returns the first extension of that type, or null if there is none.
     */
    public X509V3Extension getExtensionByType(int type) throws CertificateException {
        for (X509V3Extension e : extensions)
            if (e.getExtensionType() == type)
                return e;
        return null;
    }

    // SEQUENCE OF Extension, inside an EXPLICIT tag when special has class bits (0xA10000 | n gives [n])
    public int getDERLen(int special) {
        return encoded(special).length;
    }

    public void getDEREncoding(byte[] out, int off, int special) {
        byte[] der = encoded(special);
        System.arraycopy(der, 0, out, off, der.length);
    }

    private byte[] encoded(int special) {
        ASN1Encodable[] list = new ASN1Encodable[extensions.size()];
        for (int i = 0; i < list.length; i++) {
            X509V3Extension e = extensions.elementAt(i);
            // Each extension becomes an Extension with its OID, criticality and value octets.
            list[i] = new Extension(new ASN1ObjectIdentifier(e.getOID()), e.getCriticality(), e.getValue());
        }
        ASN1Encodable seq = new DERSequence(list);
        try {
            // Any class bit in 0xC00000 wraps the sequence in an explicit tag numbered by the low
            // byte; for example 0xA10003 gives [3].
            return ((special & 0xC00000) != 0 ? new DERTaggedObject(true, special & 0xFF, seq) : seq).toASN1Primitive().getEncoded("DER");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
        X509V3Extensions copy = (X509V3Extensions) super.clone();
        // The Vector is copied but the extension objects are shared with the original.
        copy.extensions = (Vector<X509V3Extension>) extensions.clone();
        return copy;
    }
}
