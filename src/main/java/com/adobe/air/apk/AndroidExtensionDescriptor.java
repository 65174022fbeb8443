package com.adobe.air.apk;

import com.adobe.air.InvalidInputException;
import com.adobe.air.PlatformExtensionDescriptor;

import java.io.File;
import java.util.List;

// An Android platform descriptor: <packagedDependency>jar</packagedDependency> and
// <packagedResource><packageName/><folderName/></packagedResource> entries.
public class AndroidExtensionDescriptor extends PlatformExtensionDescriptor {
    public AndroidExtensionDescriptor(File file) throws InvalidInputException {
        super(file);
    }

    public List<String> dependencies() {
        return texts("packagedDependency");
    }

    public List<String> resourceFolders() {
        return texts("folderName");
    }
}
