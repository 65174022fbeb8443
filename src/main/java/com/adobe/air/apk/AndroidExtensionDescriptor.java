package com.adobe.air.apk;

import com.adobe.air.InvalidInputException;
import com.adobe.air.PlatformExtensionDescriptor;

import java.io.File;
import java.util.List;

// An Android platform descriptor: <packagedDependency>jar</packagedDependency> and
// <packagedResource><packageName/><folderName/></packagedResource> entries, and for a build project
// <gradleDependency>group:artifact:version</gradleDependency> and <gradleRepository>url</gradleRepository>.
public class AndroidExtensionDescriptor extends PlatformExtensionDescriptor {
    public AndroidExtensionDescriptor(File file) throws InvalidInputException {
        super(file);
    }

    // An entry of an extension package; the flag is kept for the callers that pass it
    public AndroidExtensionDescriptor(java.io.InputStream in, boolean fromPackage, String entryName) throws InvalidInputException {
        super(in, entryName);
    }

    public List<String> dependencies() {
        return texts("packagedDependency");
    }

    public List<String> resourceFolders() {
        return texts("folderName");
    }

    public List<String> resourcePackages() {
        return texts("packageName");
    }

    public List<String> gradleDependencies() {
        return texts("gradleDependency");
    }

    public List<String> gradleRepositories() {
        return texts("gradleRepository");
    }

    // The folder of the <packagedResource> that names the package, or null; each names both
    public String getResourceFolderForPackageName(String packageName) {
        int i = resourcePackages().indexOf(packageName);
        return i < 0 ? null : resourceFolders().get(i);
    }
}
