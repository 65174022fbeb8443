package com.adobe.air.apk;

import com.adobe.air.AIROutputStream;

// The stream of Android packages; their version is the descriptor's version number and a build suffix.
public class APKOutputStream extends AIROutputStream {
    protected String m_versionSuffix = "0";

    public String getVersionPrefix() {
        return m_applicationDescriptor == null ? "" : m_applicationDescriptor.versionNumber();
    }

    public String getVersionSuffix() {
        return m_versionSuffix;
    }
}
