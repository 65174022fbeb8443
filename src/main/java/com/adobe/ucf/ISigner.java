/*
 * Setters that give a signer its key, certificate, chain, timestamp server, timestamp style and
 * output file; AbstractSigner stores them, and Packager forwards them to its stream.
 */
package com.adobe.ucf;

import java.io.File;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

// What a signer takes from the signing options.
public interface ISigner {
	void setPrivateKey(PrivateKey key);

	void setSignerCertificate(Certificate cert) throws CertificateException;

	void setCertificateChain(Certificate[] chain) throws CertificateException;

	// null: no timestamp
	void setTimestampURL(String url);

	/**
	 * In AbstractSigner this adds a SHA-1 timestamp to the SHA-256 one.
	 */
	void setAlsoIncludeOldStyleTimestamp();

	void setOutput(File output) throws IOException;
}
