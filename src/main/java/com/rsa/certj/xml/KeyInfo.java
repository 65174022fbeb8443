/*
 * Defines one kind of XML Signature KeyInfo content: subclasses build it as a DOM element under a
 * given namespace and prefix, read it back from an element, and hold a public key or certificates.
 * hasKey and hasCertificate let callers check which is present before calling getKey or
 * getCertificates.
 */
package com.rsa.certj.xml;

import com.rsa.certj.CertJ;
import com.rsa.certj.cert.Certificate;
import com.rsa.jsafe.JSAFE_PublicKey;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.Serializable;

// One kind of content of an XML Signature KeyInfo element.
public abstract class KeyInfo implements Cloneable, Serializable {
    public abstract int getKeyInfoType();

    public abstract String getKeyInfoName();

    public abstract Element generateKeyInfo(Document doc, String XMLNS, String prefix) throws XMLException;

    public abstract void parseKeyInfo(Element elem, String XMLNS) throws XMLException;

    public abstract void setKey(JSAFE_PublicKey key) throws XMLException;

    public abstract void setCertificates(Certificate[] certificates);

    public abstract JSAFE_PublicKey getKey();

    public abstract Certificate[] getCertificates(CertJ certJ) throws XMLException;

    public abstract boolean hasKey();

    public abstract boolean hasCertificate();

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
