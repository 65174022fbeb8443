/*
 * Reads an iOS extension descriptor through the inherited texts lookup, giving the first
 * sdkVersion text and every dependency text.
 */
package com.adobe.air.ipa;

import com.adobe.air.InvalidInputException;
import com.adobe.air.PlatformExtensionDescriptor;

import java.io.File;
import java.util.List;

// An iOS platform descriptor: <sdkVersion> and <dependencies><dependency>library or framework</dependency>.
public class IosExtensionDescriptor extends PlatformExtensionDescriptor {
    public IosExtensionDescriptor(File file) throws InvalidInputException {
        super(file);
    }

    public String sdkVersion() {
        List<String> v = texts("sdkVersion");
        // Null when the element is absent; when it repeats, only the first one counts.
        return v.isEmpty() ? null : v.get(0);
    }

    public List<String> dependencies() {
        return texts("dependency");
    }
}
