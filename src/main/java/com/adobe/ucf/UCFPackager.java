/*
 * Packages every collected source under a fixed zip mimetype. setOutput also opens a temporary
 * file beside the output. createPackage writes the mimetype and then the sources in path order,
 * signs, closes the stream, and moves the temporary file onto the output.
 */
package com.adobe.ucf;

import com.adobe.argv.UsageError;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;

// The container tool's own packager: the mimetype, then every source, then the signature.
public class UCFPackager extends Packager {
	public static final String MIMETYPE = "application/zip";

	public UCFPackager() {
		setStream(new UCFOutputStream());
	}

	@Override
	public void setOutput(File output) throws IOException {
		super.setOutput(output);
		// The constructor has already set the stream, which initTempFile needs in order to hand it
		// the temporary file.
		initTempFile(".tmp");
	}

	public void createPackage() throws IOException, UsageError {
		getStream().addMimeTypeFile(MIMETYPE, true);
		for (Map.Entry<String, File> e : getSources().entrySet())
			getStream().addFile(e.getValue(), e.getKey(), true);
		try {
			getStream().finalizeSig();
		} catch (GeneralSecurityException e) {
			// A signing failure becomes a usage error carrying the signing exit code.
			throw new UsageError(e.getMessage(), UCF.ERROR_CODE_SIGN);
		}
		// The zip must be closed, which writes its central directory, before the file is moved.
		getStream().close();
		renameOutput();
	}
}
