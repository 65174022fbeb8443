/*
 * Gathers package files into a path-sorted map, checking that each one lies under its root, and
 * forwards every signing setter to its UCFOutputStream. A subclass must set the stream before any
 * signing setter or initTempFile, because those calls dereference it. Output goes to a temporary
 * file in the output's folder, and renameOutput moves it onto the output. close shuts the stream
 * and deletes the registered cleanup paths, plus the temporary file if it is still set.
 */
package com.adobe.ucf;

import com.rsa.asn1.ASN1Container;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Stream;

// Collects the files of a package and hands them, with the signing material, to its stream,
// which writes a temporary file that becomes the output when the package is done.
public abstract class Packager implements ISigner {
	protected File m_output;
	private File m_tempFile;
	private UCFOutputStream m_stream;
	/**
	 * A TreeMap keeps entries sorted by package path, so the stream writes them in a stable order;
	 * a repeated path keeps the last file added.
	 */
	private final SortedMap<String, File> m_sources = new TreeMap<>();
	/**
	 * Files and folders that close deletes, in the order they were added.
	 */
	private final List<File> m_cleanup = new ArrayList<>();

	static ASN1Container[] getContainers() {
		return null;
	}

	public void setOutput(File output) throws IOException {
		m_output = output;
	}

	public File getOutput() {
		return m_output;
	}

	public SortedMap<String, File> getSources() {
		return m_sources;
	}

	protected UCFOutputStream getStream() {
		return m_stream;
	}

	protected void setStream(UCFOutputStream stream) {
		m_stream = stream;
	}

	protected void initTempFile(String suffix) throws IOException {
		// The temporary file is made in the output's own folder; the absolute path supplies a
		// parent folder even when the output is a bare file name.
		m_tempFile = File.createTempFile("package", suffix, m_output.getAbsoluteFile().getParentFile());
		getStream().setOutput(m_tempFile);
	}

	public void renameOutput() throws IOException {
		Files.move(m_tempFile.toPath(), m_output.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// close then has no temporary file left to remove.
		m_tempFile = null;
	}

	public void addFileForCleanup(File file) {
		m_cleanup.add(file);
	}

	public void close() {
		try {
			if (m_stream != null)
				m_stream.close();
		} catch (IOException e) {
			// the temporary file is removed below
		}
		// A temporary file still set here means the package was never renamed into place, so it is
		// discarded.
		if (m_tempFile != null)
			m_cleanup.add(m_tempFile);
		for (File f : m_cleanup) {
			try (Stream<Path> paths = Files.walk(f.toPath())) {
				// Reverse order visits children before their parents, so each folder is empty by
				// the time it is deleted; failed deletes are ignored.
				paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			} catch (IOException e) {
				// already gone
			}
		}
		// A second close then deletes nothing.
		m_cleanup.clear();
	}

	// A relative file is taken from root; each file is named by its path below root.
	public void addSourceFileOrDir(File fileOrDir, File root) {
		addSourceFileOrDir(fileOrDir, root, "");
	}

	protected void addSourceFileOrDir(File fileOrDir, File root, String prefix) {
		// For example, root /work and fileOrDir assets/a.png resolve to /work/assets/a.png, which
		// is recorded below as assets/a.png.
		File file = (fileOrDir.isAbsolute() ? fileOrDir : new File(root, fileOrDir.getPath())).getAbsoluteFile();
		if (!file.exists())
			throw new IllegalArgumentException("File or directory not found: " + file.getPath());
		Path base = root.getAbsoluteFile().toPath().normalize();
		Path rel = base.relativize(file.getAbsoluteFile().toPath().normalize());
		// A path outside root relativizes upward; for example, /other/x.png against /work gives
		// ../other/x.png.
		if (rel.startsWith(".."))
			throw new IllegalArgumentException(file.getPath() + " is not inside " + root.getPath());
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles gives no set order, so sorting fixes the order of the recursion.
			Arrays.sort(children);
			for (File child : children)
				addSourceFileOrDir(child, root, prefix);
		} else if (m_tempFile == null || !m_tempFile.toPath().normalize().equals(file.toPath().normalize())) {
			// Separators become forward slashes, so assets\a.png on Windows is stored as
			// assets/a.png. The temporary package itself is skipped when it lies inside root.
			addSourceWithPath(file, prefix + rel.toString().replace(File.separatorChar, '/'));
		}
	}

	public void addSourceWithPath(File file, String path) {
		if (!file.isFile())
			throw new IllegalArgumentException("File not found: " + file.getPath());
		m_sources.put(path, file);
	}

	public void setPrivateKey(PrivateKey key) {
		getStream().setPrivateKey(key);
	}

	public void setSignerCertificate(Certificate cert) throws CertificateException {
		getStream().setSignerCertificate(cert);
	}

	public void setCertificateChain(Certificate[] chain) throws CertificateException {
		getStream().setCertificateChain(chain);
	}

	public void setTimestampURL(String url) {
		getStream().setTimestampURL(url);
	}

	public void setAlsoIncludeOldStyleTimestamp() {
		getStream().setAlsoIncludeOldStyleTimestamp();
	}
}
