/*
 * Holds the key, signer certificate, chain and timestamp settings that concrete signers receive
 * through the ISigner setters. It also supplies two helpers that subclasses call after signing:
 * timestampDigests decides how many tokens to fetch, and timestamp fetches each one from the
 * server as encoded bytes.
 */
package com.adobe.ucf;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

// The signing material that the package stream and the detached signer share.
public abstract class AbstractSigner implements ISigner {
	protected PrivateKey m_key;
	protected X509Certificate m_signerCert;
	protected Certificate[] m_chain;
	protected String m_timestampURL;
	protected boolean m_oldStyleTimestamp;

	public void setPrivateKey(PrivateKey key) {
		m_key = key;
	}

	/**
	 * Checks validity against the current time, so an expired or not-yet-valid certificate throws
	 * here; null is stored without a check.
	 */
	public void setSignerCertificate(Certificate cert) throws CertificateException {
		m_signerCert = (X509Certificate) cert;
		if (m_signerCert != null)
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

	// The digests of the timestamps to ask for: SHA-256, and SHA-1 for the old style as well
	protected String[] timestampDigests() {
		// With no URL the list is empty, so callers ask for no timestamps at all.
		if (m_timestampURL == null)
			return new String[0];
		return m_oldStyleTimestamp ? new String[] { "SHA-256", "SHA-1" } : new String[] { "SHA-256" };
	}

	// An RFC 3161 timestamp token over data, from the timestamp server
	protected byte[] timestamp(byte[] data, String digest) throws GeneralSecurityException {
		try {
			TimeStampRequestGenerator gen = new TimeStampRequestGenerator();
			// Asks the server to put its certificate into the token.
			gen.setCertReq(true);
			// The OID must match the digest name: SHA-1 gets its OIW OID and any other name the
			// SHA-256 NIST OID. The random 64-bit nonce ties the response to this request.
			TimeStampRequest request = gen.generate(digest.equals("SHA-1") ? OIWObjectIdentifiers.idSHA1 : NISTObjectIdentifiers.id_sha256,
				MessageDigest.getInstance(digest).digest(data), new BigInteger(64, new SecureRandom()));
			HttpURLConnection http = (HttpURLConnection) new URL(m_timestampURL).openConnection();
			// Thirty-second connect and read limits keep an unresponsive server from stalling
			// signing.
			http.setConnectTimeout(30000);
			http.setReadTimeout(30000);
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/timestamp-query");
			try (OutputStream out = http.getOutputStream()) {
				out.write(request.getEncoded());
			}
			TimeStampResponse response = new TimeStampResponse(http.getInputStream());
			// Throws TSPException when the response does not match the request; that exception
			// becomes a GeneralSecurityException below.
			response.validate(request);
			// A rejected request passes validation but carries no token, so the server's status
			// text is reported instead.
			if (response.getTimeStampToken() == null)
				throw new GeneralSecurityException("The timestamp server refused: " + response.getStatusString());
			return response.getTimeStampToken().getEncoded();
		} catch (IOException | TSPException e) {
			throw new GeneralSecurityException("No timestamp from " + m_timestampURL + ": " + e.getMessage(), e);
		}
	}

	// The key's algorithm as JCA signature names spell it
	protected String keyAlgorithm() {
		String alg = m_key.getAlgorithm();
		// The JCA names the key algorithm EC, but signature names use ECDSA, as in
		// SHA256withECDSA; RSA and DSA pass through unchanged.
		return alg.equals("EC") ? "ECDSA" : alg;
	}
}
