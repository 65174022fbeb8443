package com.adobe.air;

import java.io.IOException;
import java.util.zip.ZipFile;

// The stream of extension and application packages.
public class AIROutputStream extends ADTOutputStream {
    // Copies every entry of an unsigned extension package.
    public void addANEFile(ZipFile ane, boolean sign) throws IOException {
        try {
            copyEntries(ane, sign);
        } finally {
            ane.close();
        }
    }
}
