package com.adobe.air.nai;

import com.adobe.air.ADTOutputStream;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

// Writes a package's entries as files below a folder: the resources of an application bundle.
class BundleOutputStream extends ADTOutputStream {
    private File m_root;

    @Override
    public void setOutput(File root) {
        m_root = root;
    }

    @Override
    protected void addEntry(String path, byte[] data, boolean compress, boolean sign) throws IOException {
        File file = new File(m_root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }
}
