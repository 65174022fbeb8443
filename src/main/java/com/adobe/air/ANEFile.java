/*
 * Reads an extension package from disk. The constructor opens the zip once to parse and validate
 * its descriptor and to note whether it carries a signatures entry, then closes it. Platform
 * queries are answered from the descriptor's application-deployed platforms, while
 * getMaxSWFVersion and getFilesForPlatform reopen the file on each call. Every path inside the
 * package is built from META-INF/ANE/ plus the platform name.
 */
package com.adobe.air;

import com.adobe.ucf.UCF;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// A native extension package on disk: its descriptor and its per-platform files.
public class ANEFile {
    public static final String DEFAULT_PLATFORM = "default";
    static final String META = "META-INF/ANE/";
    static final String DESCRIPTOR = META + "extension.xml";

    // The entries of one platform, with the zip they come from
    public static class ZipEntryIterator implements Iterable<ZipEntry> {
        private final ZipFile zip;
        private final List<ZipEntry> entries;

        ZipEntryIterator(ZipFile zip, List<ZipEntry> entries) {
            this.zip = zip;
            this.entries = entries;
        }

        public ZipFile getZipFile() {
            return zip;
        }

        public Iterator<ZipEntry> iterator() {
            return entries.iterator();
        }
    }

    private final File m_file;
    private final ExtensionDescriptor m_descriptor;
    private final boolean m_signed;

    public ANEFile(File file) throws IOException {
        m_file = file;
        try (ZipFile zip = getZipFile(file)) {
            ZipEntry entry = zip.getEntry(DESCRIPTOR);
            if (entry == null)
                throw new InvalidInputException(file.getPath() + " holds no extension descriptor");
            try (InputStream in = zip.getInputStream(entry)) {
                m_descriptor = new ExtensionDescriptor(Utils.parseXML(in, file.getPath()), true);
            }
            // Whether the package is signed is decided only by the presence of the signatures
            // entry; its content is not checked here.
            m_signed = zip.getEntry(UCF.PATH_SIGNATURES) != null;
        }
    }

    public static ZipFile getZipFile(File file) throws IOException {
        return new ZipFile(file);
    }

    public String id() {
        return m_descriptor.id;
    }

    public File getFile() {
        return m_file;
    }

    public boolean isSigned() {
        return m_signed;
    }

    public ExtensionDescriptor getDescriptor() {
        return m_descriptor;
    }

    // Only application-bundled platforms are described, so device bundling adds none.
    public boolean supportsPlatform(String platform, boolean allowAppBundled, boolean allowDeviceBundled) {
        return allowAppBundled && m_descriptor.applicationDeployedPlatforms().containsKey(platform);
    }

    // The platform's folder in the package, or null for a platform the extension does not deploy
    public String getPlatformPath(String platform) {
        // The path has no trailing slash, unlike the prefix that getFilesForPlatform matches on.
        return m_descriptor.applicationDeployedPlatforms().containsKey(platform) ? META + platform : null;
    }

    public String getNativeLibraryPath(String platform) {
        ExtensionDescriptor.Platform deployed = m_descriptor.applicationDeployedPlatforms().get(platform);
        // The result is null both when the platform is not deployed and when it names no native
        // library; otherwise, for platform P with library lib.a, it is META-INF/ANE/P/lib.a.
        return deployed == null || deployed.nativeLibrary == null ? null : META + platform + "/" + deployed.nativeLibrary;
    }

    // The SWF version of the platform's library
    public int getMaxSWFVersion(String platform) throws IOException {
        try (ZipFile zip = getZipFile(m_file)) {
            ZipEntry entry = zip.getEntry(META + platform + "/library.swf");
            if (entry == null)
                throw new InvalidInputException(m_file.getPath() + " has no library for " + platform);
            try (InputStream in = zip.getInputStream(entry)) {
                // The fourth byte of a SWF header holds its version; masking with 255 reads it
                // unsigned, and a file shorter than four bytes yields 0.
                byte[] header = in.readNBytes(4);
                return header.length < 4 ? 0 : header[3] & 255;
            }
        }
    }

    public ZipEntryIterator getFilesForPlatform(String platform) throws IOException {
        // The zip is left open because the returned entries are read through it; closing it falls
        // to whoever holds the result, through getZipFile.
        ZipFile zip = getZipFile(m_file);
        List<ZipEntry> entries = new ArrayList<ZipEntry>();
        for (ZipEntry e : Collections.list(zip.entries()))
            if (e.getName().startsWith(META + platform + "/") && !e.isDirectory())
                entries.add(e);
        return new ZipEntryIterator(zip, entries);
    }
}
