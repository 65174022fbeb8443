/*
 * Exposes a decoded GeneralNames sequence by count and index, handing out each entry wrapped as a
 * GeneralName.
 */
package com.rsa.certj.cert.extensions;

import com.rsa.certj.cert.NameException;

// A sequence of general names.
public class GeneralNames {
    private final org.bouncycastle.asn1.x509.GeneralName[] names;

    GeneralNames(org.bouncycastle.asn1.x509.GeneralNames names) {
        this.names = names.getNames();
    }

    public int getNameCount() {
        return names.length;
    }

    public GeneralName getGeneralName(int index) throws NameException {
        // Valid indexes run from 0 to getNameCount() - 1; any other index raises NameException
        // rather than an array index error.
        if (index < 0 || index >= names.length)
            throw new NameException("No general name at " + index);
        return new GeneralName(names[index]);
    }
}
