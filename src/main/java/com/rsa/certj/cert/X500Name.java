/*
 * Wraps an immutable X500Principal, so equality, hashing, the DER encoding and the string form all
 * come from the JDK. The RDN count comes from Bouncy Castle parsing that DER.
 */
package com.rsa.certj.cert;

import javax.security.auth.x500.X500Principal;
import java.io.Serializable;

// A distinguished name, read and written as RFC 2253 text.
public class X500Name implements Cloneable, Serializable {
    private final X500Principal principal;

    public X500Name() {
        // An empty string gives a name with no RDNs.
        this("");
    }

    public X500Name(String name) {
        principal = new X500Principal(name);
    }

    X500Name(X500Principal principal) {
        this.principal = principal;
    }

    public int getRDNCount() {
        // The DER is parsed again on every call.
        return org.bouncycastle.asn1.x500.X500Name.getInstance(principal.getEncoded()).getRDNs().length;
    }

    public byte[] getEncoded() {
        return principal.getEncoded();
    }

    public String toString() {
        // Returns the RFC 2253 form.
        return principal.getName();
    }

    public boolean equals(Object o) {
        // X500Principal compares the canonical forms of the names.
        return o instanceof X500Name && principal.equals(((X500Name) o).principal);
    }

    public int hashCode() {
        return principal.hashCode();
    }

    public Object clone() {
        // The principal is immutable, so the clone shares it.
        return new X500Name(principal);
    }
}
