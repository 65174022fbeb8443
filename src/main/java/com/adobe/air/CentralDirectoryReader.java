/*
 * Reopens the zip's file by name with Commons Compress to read entry metadata that java.util.zip
 * does not expose; the zip passed in is not used afterwards and is not closed here.
 */
package com.adobe.air;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

// Reads the Unix permissions that a zip's central directory records for an entry.
public class CentralDirectoryReader {
    private final org.apache.commons.compress.archivers.zip.ZipFile m_zip;
    private ZipArchiveEntry m_entry;

    public CentralDirectoryReader(ZipFile zip) throws IOException {
        m_zip = org.apache.commons.compress.archivers.zip.ZipFile.builder().setFile(new File(zip.getName())).get();
    }

    public boolean searchHeader(String entryName) {
        m_entry = m_zip.getEntry(entryName);
        return m_entry != null;
    }

    public int getPermissions() {
        // Valid only after searchHeader has returned true.
        return m_entry.getUnixMode();
    }

    public void close() throws IOException {
        m_zip.close();
    }
}
