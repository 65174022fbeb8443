package com.adobe.air.apk;

import java.io.File;
import java.io.FilenameFilter;

// Accepts the names that end in one of the given extensions, which are given without the dot.
public class FileExtensionFilter implements FilenameFilter {
    private final String[] m_extensions;

    public FileExtensionFilter(String... extensions) {
        m_extensions = extensions;
    }

    public boolean accept(File dir, String name) {
        for (String extension : m_extensions)
            if (name.endsWith("." + extension))
                return true;
        return false;
    }
}
