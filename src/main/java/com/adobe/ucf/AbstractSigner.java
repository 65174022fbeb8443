package com.adobe.ucf;

import java.io.File;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

// The signing material that the package stream and the detached signer share.
abstract class AbstractSigner implements ISigner {
	protected PrivateKey m_key;
	protected X509Certificate m_signerCert;
	protected Certificate[] m_chain;
	protected String m_timestampURL;
	protected boolean m_oldStyleTimestamp;

	public void setPrivateKey(PrivateKey key) {
		m_key = key;
	}

	public void setSignerCertificate(Certificate cert) throws CertificateException {
		m_signerCert = (X509Certificate) cert;
		m_signerCert.checkValidity();
	}

	public void setCertificateChain(Certificate[] chain) throws CertificateException {
		m_chain = chain;
	}

	public void setTimestampURL(String url) {
		m_timestampURL = url;
	}

	public void setAlsoIncludeOldStyleTimestamp() {
		m_oldStyleTimestamp = true;
	}

	public abstract void setOutput(File output) throws IOException;

	// The key's algorithm as JCA signature names spell it
	protected String keyAlgorithm() {
		String alg = m_key.getAlgorithm();
		return alg.equals("EC") ? "ECDSA" : alg;
	}
}
