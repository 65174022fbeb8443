package com.rsa.certj.provider.pki.cmp;

import com.rsa.certj.CertJException;

// A CMP message that cannot be built or read.
public class CMPException extends CertJException {
    public CMPException(String msg) {
        super(msg);
    }
}
