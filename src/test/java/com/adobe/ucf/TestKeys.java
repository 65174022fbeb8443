/*
 * Makes one 2048-bit RSA key pair and a self-signed certificate for it, and writes both into a key
 * store file that the signing tools open with PASS.
 */
package com.adobe.ucf;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

// Keys and certificates made for the tests.
public class TestKeys {
	public static final String PASS = "secret";
	public final KeyPair pair;
	public final X509Certificate cert;

	/**
	 * The window runs from validFromDays to validToDays days around now, so TestKeys(-30, -1)
	 * gives a certificate that expired yesterday; the serial is the current time in milliseconds.
	 */
	public TestKeys(long validFromDays, long validToDays) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		pair = gen.generateKeyPair();
		long day = 86400000L, now = System.currentTimeMillis();
		X500Name name = new X500Name("CN=Test Signer");
		cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
			BigInteger.valueOf(now), new Date(now + validFromDays * day), new Date(now + validToDays * day), name, pair.getPublic())
			.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
	}

	public TestKeys() throws Exception {
		this(-1, 30);
	}

	/**
	 * Store and key share PASS, and the alias is "signer". The file is named from the type, e.g.
	 * keys.pkcs12 for PKCS12, so a second call with the same type and folder overwrites it.
	 */
	public File store(File dir, String type) throws Exception {
		KeyStore ks = KeyStore.getInstance(type);
		ks.load(null, null);
		ks.setKeyEntry("signer", pair.getPrivate(), PASS.toCharArray(), new Certificate[] { cert });
		File f = new File(dir, "keys." + type.toLowerCase());
		try (FileOutputStream out = new FileOutputStream(f)) {
			ks.store(out, PASS.toCharArray());
		}
		return f;
	}
}
