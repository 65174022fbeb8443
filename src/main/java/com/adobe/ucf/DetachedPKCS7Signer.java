package com.adobe.ucf;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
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
			CMSSignedData signed = gen.generate(new CMSProcessableFile(m_input), false);
			Files.write(m_output.toPath(), signed.getEncoded());
		} catch (OperatorCreationException | CMSException e) {
			throw new GeneralSecurityException(e.getMessage(), e);
		}
	}
}
