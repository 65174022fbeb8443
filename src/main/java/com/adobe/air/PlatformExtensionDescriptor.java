package com.adobe.air;

import org.w3c.dom.Element;

import java.io.File;
import java.util.List;

// A platform descriptor: <platform xmlns="the extension descriptor's namespace">.
public abstract class PlatformExtensionDescriptor {
    protected final Element m_root;

    protected PlatformExtensionDescriptor(File file) throws InvalidInputException {
        m_root = Utils.parseXML(file);
    }

    // Reads the whole stream now; name is what messages call it
    protected PlatformExtensionDescriptor(java.io.InputStream in, String name) throws InvalidInputException {
        m_root = Utils.parseXML(in, name);
    }

    public String getNamespaceURI() {
        return m_root.getNamespaceURI();
    }

    protected List<String> texts(String tag) {
        return Utils.texts(m_root, tag);
    }
}
