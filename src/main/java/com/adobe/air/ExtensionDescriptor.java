/*
 * Parses an extension descriptor and keeps its id, its namespace and, by platform name, the
 * platforms that have an applicationDeployment element, in document order. Checks on the root
 * name, namespace and id run only when asked for.
 */
package com.adobe.air;

import org.w3c.dom.Element;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

// The extension descriptor: <extension xmlns="...:<version>"> with <id>, <versionNumber> and
// <platforms><platform name="..."><applicationDeployment><nativeLibrary/>...</platform></platforms>.
public class ExtensionDescriptor {
    public static class Platform {
        public String name;
        public String nativeLibrary;
    }

    final String id;
    private final String namespace;
    private final Map<String, Platform> deployed = new LinkedHashMap<String, Platform>();

    public ExtensionDescriptor(File file, boolean validate) throws InvalidInputException {
        this(Utils.parseXML(file), validate);
    }

    ExtensionDescriptor(Element root, boolean validate) throws InvalidInputException {
        namespace = root.getNamespaceURI();
        id = Utils.text(root, "id");
        if (validate && (!"extension".equals(root.getLocalName()) || namespace == null || id == null || id.isEmpty()))
            throw new InvalidInputException("An extension descriptor needs an <extension> root in a namespace, and an <id>");
        for (Element platforms : Utils.children(root, "platforms"))
            for (Element p : Utils.children(platforms, "platform")) {
                // Platforms with no applicationDeployment element are not recorded, so every
                // lookup treats them as unsupported.
                if (Utils.children(p, "applicationDeployment").isEmpty())
                    continue;
                Platform platform = new Platform();
                platform.name = p.getAttribute("name");
                platform.nativeLibrary = Utils.text(p, "nativeLibrary");
                // A later platform with the same name replaces the earlier entry in the map.
                deployed.put(platform.name, platform);
            }
    }

    // SWF versions up to the namespace's major version plus 11 are accepted
    public int maxSWFVersion() {
        // Integer division drops the last digit: a namespace version of 33 gives 3 + 11 = 14.
        return getAPIVersionForExtensionNS() / 10 + 11;
    }

    public Map<String, Platform> applicationDeployedPlatforms() {
        // The live map is returned, so callers see, and can change, the descriptor's own entries.
        return deployed;
    }

    public String getNamespaceURI() {
        return namespace;
    }

    public int getAPIVersionForExtensionNS() {
        return Utils.namespaceVersion(namespace);
    }
}
