/*
 * Runs UCF.doPackage in-process on argument arrays and checks its exit codes and outputs. It
 * checks the entry list and order of packages, their XML signature and manifest digests, and
 * detached CMS signatures, including one made with a key held on a SoftHSM PKCS#11 token. Key
 * stores come from TestKeys, and verifyPackage and assertCmsVerifies are shared with the timestamp
 * tests. The bad-input test also checks that failures leave neither the package nor any .tmp file
 * in the folder.
 */
package com.adobe.ucf;

import com.adobe.argv.UsageError;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.crypto.dsig.Manifest;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.KeySelector;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.*;

public class UCFTest {
	@TempDir
	File dir;

	/**
	 * Returns the exit code straight from doPackage, with no separate process.
	 */
	static int run(String... args) {
		return new UCF().doPackage(args);
	}

	File file(String path, String text) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/**
	 * Names come in the zip's central directory order, so callers can check the entry order.
	 */
	public static List<String> entries(File zip) throws Exception {
		List<String> names = new ArrayList<>();
		try (ZipFile z = new ZipFile(zip)) {
			z.stream().forEach(e -> names.add(e.getName()));
		}
		return names;
	}

	// Validates the XML signature and the manifest's digests; returns the signed entry paths.
	public static List<String> verifyPackage(File pkg, TestKeys keys) throws Exception {
		try (ZipFile z = new ZipFile(pkg)) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(z.getInputStream(z.getEntry(UCF.PATH_SIGNATURES)));
			Element sigEl = (Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
			DOMValidateContext ctx = new DOMValidateContext(KeySelector.singletonKeySelector(keys.cert.getPublicKey()), sigEl);
			// Registers the Manifest's Id attribute as an XML ID, so the signature's reference to
			// it can be resolved during validation.
			ctx.setIdAttributeNS((Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Manifest").item(0), null, "Id");
			XMLSignature sig = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
			assertTrue(sig.validate(ctx));
			// The first item of the first X509Data in KeyInfo must be the signer's own
			// certificate.
			assertEquals(keys.cert, ((X509Data) sig.getKeyInfo().getContent().get(0)).getContent().get(0));
			List<String> signed = new ArrayList<>();
			Manifest manifest = (Manifest) ((XMLObject) sig.getObjects().get(0)).getContent().get(0);
			for (Object o : manifest.getReferences()) {
				Reference ref = (Reference) o;
				// Reference URIs are percent-encoded, so getPath turns e.g. src/a%20b.txt back
				// into the entry name src/a b.txt.
				String path = new java.net.URI(ref.getURI()).getPath();
				byte[] data = z.getInputStream(z.getEntry(path)).readAllBytes();
				// Each referenced entry is rehashed with SHA-256 and compared with the digest in
				// the manifest.
				assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), ref.getDigestValue(), path);
				signed.add(path);
			}
			return signed;
		}
	}

	@Test
	void usageExitsWithZero() {
		assertEquals(0, run());
		assertEquals(0, run(UCF.ARG_HELP));
	}

	@Test
	void signedPackageHoldsEveryFileAndAValidSignature() throws Exception {
		TestKeys keys = new TestKeys();
		File store = keys.store(dir, "PKCS12");
		file("src/a b.txt", "a");
		file("src/sub/b.txt", "b");
		file("other/c.txt", "c");
		File x = file("x.txt", "x");
		File out = new File(dir, "out.zip");
		// Each ARG_CHANGE_DIR sets the base folder for the paths after it, so src is added with
		// its subtree under src/ and c.txt at the root; ARG_RENAME stores x.txt as in/x.txt.
		assertEquals(0, run(UCF.ARG_PACKAGE, UCF.ARG_STORETYPE, "PKCS12", UCF.ARG_KEYSTORE, store.getPath(),
			UCF.ARG_STOREPASS, TestKeys.PASS, out.getPath(), UCF.ARG_CHANGE_DIR, dir.getPath(), "src",
			UCF.ARG_CHANGE_DIR, new File(dir, "other").getPath(), "c.txt", UCF.ARG_RENAME, x.getPath(), "in/x.txt"));
		// mimetype comes first and the rest follow in name order, not command-line order; the
		// signature file follows them as the only extra entry.
		List<String> expected = Arrays.asList(UCF.PATH_MIMETYPE, "c.txt", "in/x.txt", "src/a b.txt", "src/sub/b.txt");
		List<String> names = entries(out);
		assertEquals(expected, names.subList(0, 5));
		assertEquals(Collections.singletonList(UCF.PATH_SIGNATURES), names.subList(5, names.size()));
		try (ZipFile z = new ZipFile(out)) {
			// mimetype must be stored uncompressed.
			assertEquals(ZipEntry.STORED, z.getEntry(UCF.PATH_MIMETYPE).getMethod());
		}
		// The manifest signs every entry listed, mimetype included, in the same order.
		assertEquals(expected, verifyPackage(out, keys));
	}

	@Test
	void packageWithoutSigningOptionsIsUnsigned() throws Exception {
		file("src/a.txt", "a");
		File out = new File(dir, "out.zip");
		// the packaged folder holds the output, and the package only the folder's own files
		assertEquals(0, run(UCF.ARG_PACKAGE, out.getPath(), UCF.ARG_CHANGE_DIR, dir.getPath(), "."));
		// Entry names carry no ./ prefix.
		assertEquals(Arrays.asList(UCF.PATH_MIMETYPE, "src/a.txt"), entries(out));
	}

	@Test
	void detachedSignatureVerifiesAgainstTheInput() throws Exception {
		TestKeys keys = new TestKeys();
		File store = keys.store(dir, "JKS");
		File input = file("in.bin", "payload");
		File sig = new File(dir, "in.p7s");
		// through a named provider: the JDK's own, with a key store file
		assertEquals(0, run(UCF.ARG_DETACHED_PKCS7_SIG, UCF.ARG_STORETYPE, "JKS", UCF.ARG_PROVIDER_NAME, "SUN",
			UCF.ARG_KEYSTORE, store.getPath(), UCF.ARG_STOREPASS, TestKeys.PASS, sig.getPath(), input.getPath()));
		assertCmsVerifies(sig, input, keys);
	}

	@Test
	void keyStoreFromAConfiguredProviderToken() throws Exception {
		// A unique label keeps this token apart from tokens left by earlier or parallel runs;
		// --free puts it in a free slot.
		String label = "t" + System.nanoTime();
		Process init = new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", label,
			"--pin", "1234", "--so-pin", "5678").redirectErrorStream(true).start();
		String said = new String(init.getInputStream().readAllBytes());
		assertEquals(0, init.waitFor(), said);
		try {
			// The slot number is read from the tool's message after "reassigned to slot".
			String slot = said.replaceAll("(?s).*reassigned to slot (\\d+).*", "$1").trim();
			File cfg = file("token.cfg", "name = " + label + "\nlibrary = /usr/lib/softhsm/libsofthsm2.so\nslot = " + slot + "\n");
			TestKeys keys = new TestKeys();
			// configure returns a SunPKCS11 provider bound to this config file, and load with the
			// user PIN logs into the token.
			KeyStore token = KeyStore.getInstance("PKCS11", java.security.Security.getProvider("SunPKCS11").configure(cfg.getPath()));
			token.load(null, "1234".toCharArray());
			// The key password is null; access rests on the PIN given to load.
			token.setKeyEntry("signer", keys.pair.getPrivate(), null, new java.security.cert.Certificate[] { keys.cert });
			File input = file("in.bin", "payload");
			File sig = new File(dir, "in.p7s");
			// The tool gets the same config through ARG_PROVIDER_ARG and the key store name NONE,
			// since the token has no file.
			assertEquals(0, run(UCF.ARG_DETACHED_PKCS7_SIG, UCF.ARG_STORETYPE, "PKCS11", UCF.ARG_PROVIDER_CLASS,
				"sun.security.pkcs11.SunPKCS11", UCF.ARG_PROVIDER_ARG, cfg.getPath(), UCF.ARG_KEYSTORE, "NONE",
				UCF.ARG_STOREPASS, "1234", sig.getPath(), input.getPath()));
			assertCmsVerifies(sig, input, keys);
		} finally {
			// The token is deleted in finally, also when an assertion above failed.
			new ProcessBuilder("softhsm2-util", "--delete-token", "--token", label).start().waitFor();
		}
	}

	/**
	 * The signature is detached, so the input file is handed in as the signed content; the first
	 * signer's certificate, found by its SID, must be the test certificate and must verify the
	 * signature.
	 */
	static void assertCmsVerifies(File sig, File input, TestKeys keys) throws Exception {
		CMSSignedData cms = new CMSSignedData(new CMSProcessableFile(input), Files.readAllBytes(sig.toPath()));
		SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
		X509CertificateHolder holder = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
		assertArrayEquals(keys.cert.getEncoded(), holder.getEncoded());
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder)));
	}

	@Test
	void badInputGivesItsExitCode() throws Exception {
		TestKeys keys = new TestKeys();
		File store = keys.store(dir, "PKCS12");
		File src = file("src/a.txt", "a");
		String out = new File(dir, "out.zip").getPath();
		// A wrong store password gives ERROR_CERT_ACCESS.
		assertEquals(UCF.ERROR_CERT_ACCESS, run(UCF.ARG_PACKAGE, UCF.ARG_STORETYPE, "PKCS12", UCF.ARG_KEYSTORE,
			store.getPath(), UCF.ARG_STOREPASS, "wrong", out, src.getPath()));
		// an alias of a trusted certificate: a key entry without a chain
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setCertificateEntry("trusted", keys.cert);
		File trusted = new File(dir, "trusted.p12");
		try (FileOutputStream o = new FileOutputStream(trusted)) {
			ks.store(o, TestKeys.PASS.toCharArray());
		}
		assertEquals(UCF.ERROR_INVALID_CERT, run(UCF.ARG_PACKAGE, UCF.ARG_STORETYPE, "PKCS12", UCF.ARG_KEYSTORE,
			trusted.getPath(), UCF.ARG_STOREPASS, TestKeys.PASS, out, src.getPath()));
		// An alias that the store lacks gives ERROR_INVALID_CERT, just as the certificate-only
		// entry does.
		assertEquals(UCF.ERROR_INVALID_CERT, run(UCF.ARG_PACKAGE, UCF.ARG_STORETYPE, "PKCS12", UCF.ARG_KEYSTORE,
			store.getPath(), UCF.ARG_STOREPASS, TestKeys.PASS, UCF.ARG_ALIAS, "nosuch", out, src.getPath()));
		// A certificate whose window ended yesterday is rejected with ERROR_INVALID_CERT as well.
		File expired = new TestKeys(-30, -1).store(new File(dir, "src"), "PKCS12");
		assertEquals(UCF.ERROR_INVALID_CERT, run(UCF.ARG_PACKAGE, UCF.ARG_STORETYPE, "PKCS12", UCF.ARG_KEYSTORE,
			expired.getPath(), UCF.ARG_STOREPASS, TestKeys.PASS, out, src.getPath()));
		// An output path whose parent folder does not exist gives ERROR_DEST.
		assertEquals(UCF.ERROR_DEST, run(UCF.ARG_PACKAGE, new File(dir, "missing/out.zip").getPath(), src.getPath()));
		// Giving ARG_STORETYPE twice, or an unknown command, is a usage error.
		assertEquals(UsageError.USAGE, run(UCF.ARG_PACKAGE, UCF.ARG_STORETYPE, "PKCS12",
			UCF.ARG_STORETYPE, "PKCS12", out, src.getPath()));
		assertEquals(UsageError.USAGE, run("-no-such-command"));
		// None of the failed runs may leave the package or a .tmp file in the folder.
		assertFalse(new File(out).exists());
		assertEquals(Collections.emptyList(), Arrays.asList(dir.list((d, n) -> n.endsWith(".tmp"))));
	}
}
