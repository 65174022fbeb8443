package com.adobe.air;

import com.adobe.ucf.UCF;
import com.adobe.ucf.UCFOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// The stream of the packagers: a package stream that also takes an application descriptor,
// the entries of another package and the files of extensions.
public abstract class ADTOutputStream extends UCFOutputStream {
    public static final String PATH_APPLICATION_DESCRIPTOR = "APP-INF/application.xml";

    protected ADTPackager m_packager;
    protected Listener m_listener;
    protected ApplicationDescriptor m_applicationDescriptor;
    protected File m_applicationXmlFile;

    public void setPackager(ADTPackager packager) {
        m_packager = packager;
    }

    public void setListener(Listener listener) {
        m_listener = listener;
    }

    public ApplicationDescriptor getApplicationDescriptor() {
        return m_applicationDescriptor;
    }

    public void addApplicationDescriptor(ApplicationDescriptor descriptor, boolean sign) throws IOException {
        m_applicationDescriptor = descriptor;
        addFile(descriptor.m_file, PATH_APPLICATION_DESCRIPTOR, sign);
    }

    // Copies another package's entries (all but its mimetype and signature) and reads its descriptor.
    public void addAIRFile(ZipFile zip, String descriptorPath, String targetPlatform, Object unused) throws IOException {
        ZipEntry descriptor = zip.getEntry(descriptorPath);
        if (descriptor == null)
            throw new InvalidInputException(zip.getName() + " holds no " + descriptorPath);
        try (InputStream in = zip.getInputStream(descriptor)) {
            m_applicationDescriptor = new ApplicationDescriptor(Utils.parseXML(in, zip.getName()));
        }
        copyEntries(zip, true);
    }

    protected void copyEntries(ZipFile zip, boolean sign) throws IOException {
        for (ZipEntry e : Collections.list(zip.entries())) {
            if (e.isDirectory() || e.getName().equals(UCF.PATH_SIGNATURES))
                continue;
            try (InputStream in = zip.getInputStream(e)) {
                if (e.getName().equals(UCF.PATH_MIMETYPE))
                    addMimeTypeFile(new String(in.readAllBytes(), "US-ASCII"), sign);
                else
                    addEntry(e.getName(), in.readAllBytes(), true, sign);
            }
        }
    }

    // The permissions are not kept: java.util.zip writes no external attributes.
    public void addFileFromZipEntry(ZipEntry entry, ZipFile zip, String destPath, int permissions) throws IOException {
        try (InputStream in = zip.getInputStream(entry)) {
            addEntry(destPath, in.readAllBytes(), true, true);
        }
    }

    public void setApplicationXmlFile(File file) {
        m_applicationXmlFile = file;
    }

    // Frameworks are signed by the streams of targets that have them.
    public void finalizeFrameworkSig(String binaryPath, File binary, String frameworkDir) throws IOException, GeneralSecurityException {
    }

    public void setFrameworkIdentifier(String identifier) {
    }
}
