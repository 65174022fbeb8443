/*
 * Builds a signed zip package in one pass. setOutput opens the zip, and addMimeTypeFile and
 * addFile write entries while recording the SHA-256 of each signed one. finalizeSig then adds the
 * signature entry, and close ends the zip. The signature's only reference points at a Manifest of
 * those digests, so the signature value covers the manifest and the manifest covers the files.
 * Entries must be added before finalizeSig, because only the digests collected by then reach the
 * manifest.
 */
package com.adobe.ucf;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.crypto.MarshalException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// Writes a package: a zip whose first entry is the stored mimetype, then the files, then a
// W3C XML Signature over a manifest of the SHA-256 digests of the signed entries.
public class UCFOutputStream extends AbstractSigner {
	public static final String SIGNATURES_NS = "urn:packager:signatures";
	public static final String MANIFEST_ID = "PackageContents";

	private ZipOutputStream m_zip;
	/**
	 * Insertion-ordered, so manifest references follow the order the entries were written; a
	 * repeated path keeps its first position but takes the newer digest.
	 */
	private final Map<String, byte[]> m_digests = new LinkedHashMap<>();

	public void setOutput(File output) throws IOException {
		m_zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
	}

	public void addMimeTypeFile(String mimetype, boolean sign) throws IOException {
		// The entry is stored uncompressed; calling this before any addFile makes the mimetype the
		// first entry.
		addEntry(UCF.PATH_MIMETYPE, mimetype.getBytes(StandardCharsets.US_ASCII), false, sign);
	}

	public void addFile(File file, String path, boolean sign) throws IOException {
		addEntry(path, Files.readAllBytes(file.toPath()), true, sign);
	}

	protected void addEntry(String path, byte[] data, boolean compress, boolean sign) throws IOException {
		ZipEntry entry = new ZipEntry(path);
		// ZipOutputStream needs the size and CRC of a stored entry before putNextEntry, since it
		// writes them into the local header; for compressed entries it fills them in after the
		// data.
		if (!compress) {
			CRC32 crc = new CRC32();
			crc.update(data);
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(data.length);
			entry.setCrc(crc.getValue());
		}
		m_zip.putNextEntry(entry);
		m_zip.write(data);
		m_zip.closeEntry();
		// The digest is taken over the uncompressed bytes.
		if (sign)
			m_digests.put(path, sha256(data));
	}

	// Writes the signature entry; a package without a key stays unsigned.
	public void finalizeSig() throws IOException, GeneralSecurityException {
		if (m_key == null)
			return;
		try {
			XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
			DigestMethod sha256 = fac.newDigestMethod(DigestMethod.SHA256, null);
			List<Reference> entries = new ArrayList<>();
			for (Map.Entry<String, byte[]> e : m_digests.entrySet())
				entries.add(fac.newReference(new URI(null, null, e.getKey(), null).toASCIIString(), sha256, null, null, null, e.getValue()));
			Transform c14n = fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null);
			// SignedInfo holds only this reference, so the signature covers the inclusively
			// canonicalized manifest element, and that element carries the entry digests.
			Reference manifestRef = fac.newReference("#" + MANIFEST_ID, sha256, Collections.singletonList(c14n),
				"http://www.w3.org/2000/09/xmldsig#Manifest", null);
			SignedInfo si = fac.newSignedInfo(
				fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				fac.newSignatureMethod(signatureMethod(), null), Collections.singletonList(manifestRef));
			KeyInfoFactory kif = fac.getKeyInfoFactory();
			// KeyInfo carries the whole chain as X509Data. The manifest sits inside an Object in
			// the same document, so the reference to its ID resolves locally.
			XMLSignature sig = fac.newXMLSignature(si,
				kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Arrays.asList(m_chain)))),
				Collections.singletonList(fac.newXMLObject(Collections.singletonList(fac.newManifest(entries, MANIFEST_ID)), null, null, null)),
				null, null);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().newDocument();
			Element root = doc.createElementNS(SIGNATURES_NS, "signatures");
			// The explicit xmlns attribute makes the default namespace appear on the serialized
			// root.
			root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", SIGNATURES_NS);
			doc.appendChild(root);
			// sign appends the Signature element under root, computing the manifest digest and
			// then the signature value.
			sig.sign(new DOMSignContext(m_key, root));
			// unsigned timestamps over the signature value
			for (String digest : timestampDigests()) {
				Element object = doc.createElementNS(XMLSignature.XMLNS, "Object");
				Element token = doc.createElementNS(SIGNATURES_NS, "Timestamp");
				token.setAttributeNS(null, "Digest", digest);
				// Each token is requested over the raw signature value bytes, one for each digest
				// name, and stored as Base64.
				token.setTextContent(Base64.getEncoder().encodeToString(timestamp(sig.getSignatureValue().getValue(), digest)));
				object.appendChild(token);
				// root's first child is the Signature just appended. Each timestamp goes into it
				// in its own Object, added after signing and outside SignedInfo.
				root.getFirstChild().appendChild(object);
			}
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			// A default Transformer copies the DOM to bytes as it is, adding no indentation.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
			// Compressed, and not recorded in the manifest, since the signature cannot digest its
			// own entry.
			addEntry(UCF.PATH_SIGNATURES, xml.toByteArray(), true, false);
		} catch (MarshalException | XMLSignatureException | URISyntaxException e) {
			// Signature-building faults surface as GeneralSecurityException, and XML parser or
			// serializer faults as IOException.
			throw new GeneralSecurityException(e.getMessage(), e);
		} catch (ParserConfigurationException | TransformerException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	public void close() throws IOException {
		// m_zip is null before setOutput and after a close, so a second close does nothing.
		if (m_zip != null)
			m_zip.close();
		m_zip = null;
	}

	private String signatureMethod() {
		// Any algorithm other than EC or DSA is treated as RSA.
		switch (keyAlgorithm()) {
		case "ECDSA":
			return SignatureMethod.ECDSA_SHA256;
		case "DSA":
			return SignatureMethod.DSA_SHA256;
		default:
			return SignatureMethod.RSA_SHA256;
		}
	}

	static byte[] sha256(byte[] data) throws IOException {
		try {
			// Every Java platform must provide SHA-256, so this catch is not expected to run.
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
