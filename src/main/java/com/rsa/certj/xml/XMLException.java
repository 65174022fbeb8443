package com.rsa.certj.xml;

import com.rsa.certj.CertJException;

// An XML element that cannot be built or read.
public class XMLException extends CertJException {
    public XMLException(String msg) {
        super(msg);
    }
}
