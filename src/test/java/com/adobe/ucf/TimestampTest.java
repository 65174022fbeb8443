/*
 * Runs the packager against a local TimestampServer that is started once for the class on a free
 * port, then pulls the timestamp tokens out of the result. Tokens come from the Timestamp elements
 * of the package's signature file, or from the unsigned attributes of a detached CMS signature.
 * Each token must validate against the server's certificate and carry, as its imprint, the digest
 * of the signature value. A third test points the tool at a port nothing listens on and expects
 * the signing error code and no package left behind.
 */
package com.adobe.ucf;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import stubs.TimestampServer;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.*;

class TimestampTest {
	static TimestampServer tsa;
	static String url;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the server take any free port; url is built from the port it got.
		tsa = new TimestampServer(0);
		url = "http://127.0.0.1:" + tsa.port() + "/";
	}

	@AfterAll
	static void stop() {
		tsa.stop();
	}

	String[] signing(TestKeys keys, String... more) throws Exception {
		// Key store options for a PKCS12 file written into the temp folder, followed by the
		// caller's extra options.
		List<String> args = new ArrayList<>(List.of(UCF.ARG_STORETYPE, "PKCS12", UCF.ARG_KEYSTORE,
			keys.store(dir, "PKCS12").getPath(), UCF.ARG_STOREPASS, TestKeys.PASS));
		args.addAll(List.of(more));
		return args.toArray(new String[0]);
	}

	static String[] cat(String[]... parts) {
		List<String> all = new ArrayList<>();
		for (String[] p : parts)
			all.addAll(List.of(p));
		return all.toArray(new String[0]);
	}

	// Checks each token against the stand-in's certificate and the signature value; returns their digests.
	static List<String> verifyTokens(List<byte[]> tokens, byte[] signatureValue) throws Exception {
		List<String> digests = new ArrayList<>();
		for (byte[] t : tokens) {
			TimeStampToken token = new TimeStampToken(new CMSSignedData(t));
			token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsa.certificate));
			// Only the SHA-1 OID maps to SHA-1; any other imprint algorithm is taken as SHA-256.
			String digest = token.getTimeStampInfo().getMessageImprintAlgOID().getId().equals("1.3.14.3.2.26") ? "SHA-1" : "SHA-256";
			assertArrayEquals(MessageDigest.getInstance(digest).digest(signatureValue), token.getTimeStampInfo().getMessageImprintDigest());
			digests.add(digest);
		}
		return digests;
	}

	List<String> packageTokens(String... options) throws Exception {
		TestKeys keys = new TestKeys();
		Files.writeString(new File(dir, "a.txt").toPath(), "a");
		File out = new File(dir, "out.zip");
		assertEquals(0, UCFTest.run(cat(new String[] { UCF.ARG_PACKAGE }, signing(keys, options),
			new String[] { out.getPath(), UCF.ARG_CHANGE_DIR, dir.getPath(), "a.txt" })));
		UCFTest.verifyPackage(out, keys);
		try (ZipFile z = new ZipFile(out)) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(z.getInputStream(z.getEntry(UCF.PATH_SIGNATURES)));
			// The MIME decoder tolerates line breaks in the SignatureValue text; the Timestamp
			// elements go through the basic decoder, which does not.
			byte[] value = Base64.getMimeDecoder().decode(doc.getElementsByTagNameNS(XMLSignature.XMLNS, "SignatureValue").item(0).getTextContent());
			NodeList nodes = doc.getElementsByTagNameNS(UCFOutputStream.SIGNATURES_NS, "Timestamp");
			List<byte[]> tokens = new ArrayList<>();
			for (int i = 0; i < nodes.getLength(); i++)
				tokens.add(Base64.getDecoder().decode(nodes.item(i).getTextContent()));
			List<String> digests = verifyTokens(tokens, value);
			// The Digest attribute of each Timestamp element must name the algorithm its token
			// actually used.
			for (int i = 0; i < nodes.getLength(); i++)
				assertEquals(digests.get(i), ((Element) nodes.item(i)).getAttribute("Digest"));
			return digests;
		}
	}

	@Test
	void packageSignatureCarriesTimestamps() throws Exception {
		assertEquals(List.of("SHA-256"), packageTokens(UCF.ARG_TIMESTAMPURL, url));
		// With ARG_OLD_TS a SHA-1 token follows the SHA-256 one, in that order; with TSA_NONE
		// there is no token, even when ARG_OLD_TS is given.
		assertEquals(List.of("SHA-256", "SHA-1"), packageTokens(UCF.ARG_TIMESTAMPURL, url, UCF.ARG_OLD_TS));
		assertEquals(List.of(), packageTokens(UCF.ARG_TIMESTAMPURL, UCF.TSA_NONE, UCF.ARG_OLD_TS));
	}

	@Test
	void detachedSignatureCarriesTimestamps() throws Exception {
		TestKeys keys = new TestKeys();
		File input = new File(dir, "in.bin");
		Files.writeString(input.toPath(), "payload");
		File sig = new File(dir, "in.p7s");
		assertEquals(0, UCFTest.run(cat(new String[] { UCF.ARG_DETACHED_PKCS7_SIG },
			signing(keys, UCF.ARG_TIMESTAMPURL, url, UCF.ARG_OLD_TS), new String[] { sig.getPath(), input.getPath() })));
		UCFTest.assertCmsVerifies(sig, input, keys);
		SignerInformation signer = new CMSSignedData(new CMSProcessableFile(input), Files.readAllBytes(sig.toPath()))
			.getSignerInfos().getSigners().iterator().next();
		List<byte[]> tokens = new ArrayList<>();
		// The tokens sit in the signer's unsigned attributes; the first value of each attribute is
		// re-encoded into the token's bytes.
		org.bouncycastle.asn1.ASN1EncodableVector all = signer.getUnsignedAttributes().getAll(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
		for (int i = 0; i < all.size(); i++)
			tokens.add(((Attribute) all.get(i)).getAttrValues().getObjectAt(0).toASN1Primitive().getEncoded());
		// Compared as sets, so the order of the two attributes is not checked.
		assertEquals(java.util.Set.of("SHA-256", "SHA-1"), new java.util.HashSet<>(verifyTokens(tokens, signer.getSignature())));
	}

	@Test
	void serverThatRefusesFailsSigning() throws Exception {
		// Binding port 0 and closing the socket at once leaves a port that nothing is listening
		// on, so the tool's request is refused.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		String dead = "http://127.0.0.1:" + closed + "/";
		TestKeys keys = new TestKeys();
		File input = new File(dir, "in.bin");
		Files.writeString(input.toPath(), "payload");
		assertEquals(UCF.ERROR_CODE_SIGN, UCFTest.run(cat(new String[] { UCF.ARG_PACKAGE }, signing(keys, UCF.ARG_TIMESTAMPURL, dead),
			new String[] { new File(dir, "out.zip").getPath(), UCF.ARG_CHANGE_DIR, dir.getPath(), "in.bin" })));
		assertEquals(UCF.ERROR_CODE_SIGN, UCFTest.run(cat(new String[] { UCF.ARG_DETACHED_PKCS7_SIG }, signing(keys, UCF.ARG_TIMESTAMPURL, dead),
			new String[] { new File(dir, "in.p7s").getPath(), input.getPath() })));
		// The failed package run leaves no output file behind.
		assertFalse(new File(dir, "out.zip").exists());
	}
}
