package com.adobe.air.ipa;

import com.adobe.air.ADTOutputStream;

// The stream of iOS packages, by configuration type.
public class IPAOutputStream extends ADTOutputStream {
    protected String m_configType = "";

    public String getConfigType() {
        return m_configType;
    }
}
