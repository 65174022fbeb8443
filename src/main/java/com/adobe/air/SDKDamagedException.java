package com.adobe.air;

import java.io.IOException;

// A file that the SDK folder should hold is missing.
public class SDKDamagedException extends IOException {
    public SDKDamagedException(String path) {
        super("The SDK folder is damaged or incomplete: " + path);
    }
}
