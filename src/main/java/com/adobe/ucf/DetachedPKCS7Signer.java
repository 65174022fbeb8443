/*
 * Signs one file with a detached CMS signature. setInput, setOutput and the inherited key,
 * certificate and chain setters must all run before sign. sign digests the file with SHA-256,
 * signs with the key's algorithm and adds the chain. It can also attach timestamp tokens as
 * unsigned attributes, then writes the DER encoding to the output file.
 */
package com.adobe.ucf;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;

// Writes a detached CMS (PKCS#7) signature of one file.
public class DetachedPKCS7Signer extends AbstractSigner {
	private File m_input;
	private File m_output;

	public void setInput(File input) throws IOException {
		// Checks existence up front, so a missing file fails at setup rather than during signing.
		if (!input.isFile())
			throw new FileNotFoundException(input.getPath());
		m_input = input;
	}

	public void setOutput(File output) {
		m_output = output;
	}

	public void sign() throws IOException, GeneralSecurityException {
		try {
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder("SHA256with" + keyAlgorithm()).build(m_key), m_signerCert));
			gen.addCertificates(new JcaCertStore(Arrays.asList(m_chain)));
			// false leaves the file's content out of the result, which makes the signature
			// detached; verifying it needs the original file.
			CMSSignedData signed = gen.generate(new CMSProcessableFile(m_input), false);
			if (m_timestampURL != null) {
				// The generator was given one signer info, so the first is the one to timestamp.
				SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
				ASN1EncodableVector tokens = new ASN1EncodableVector();
				for (String digest : timestampDigests())
					tokens.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
						new DERSet(ASN1Primitive.fromByteArray(timestamp(signer.getSignature(), digest)))));
				// Signer infos are immutable, so the timestamped copy replaces the original in a
				// new signed-data object.
				signed = CMSSignedData.replaceSigners(signed, new SignerInformationStore(
					SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(tokens))));
			}
			Files.write(m_output.toPath(), signed.getEncoded());
		} catch (OperatorCreationException | CMSException e) {
			// Builder and CMS failures are reported as GeneralSecurityException, the type sign
			// declares.
			throw new GeneralSecurityException(e.getMessage(), e);
		}
	}
}
