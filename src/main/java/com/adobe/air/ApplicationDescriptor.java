/*
 * Wraps a parsed application descriptor and answers questions about it by reading child element
 * text through Utils. Three constructors cover a file with optional checks on the root element,
 * namespace and id; a file read without checks; and an element already parsed from inside another
 * package, which leaves the file unset. validate then checks the descriptor against what a
 * packaging target asks for, using the map of packaged paths to source files.
 */
package com.adobe.air;

import com.adobe.air.validator.DescriptorValidationException;
import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedMap;

// The application descriptor: <application xmlns="...:<version>"> with <id>, <versionNumber>,
// <supportedProfiles>, <initialWindow><content>root content</content> and <extensions><extensionID>.
public class ApplicationDescriptor {
    // What a packaging target asks of an application
    public static class ValidationParams {
        final String target;
        final String profile;
        final String[] rootContentExtensions;
        final boolean requireVersionNumber;
        final boolean requireRootContent;

        public ValidationParams(String target, String profile, String[] rootContentExtensions,
                boolean requireVersionNumber, boolean requireRootContent) {
            this.target = target;
            this.profile = profile;
            this.rootContentExtensions = rootContentExtensions;
            this.requireVersionNumber = requireVersionNumber;
            this.requireRootContent = requireRootContent;
        }
    }

    final File m_file;
    private final Element m_root;

    public ApplicationDescriptor(File file, boolean validate, boolean transformNonSwf, boolean androidTarget)
            throws DescriptorValidationException {
        m_file = file;
        try {
            m_root = Utils.parseXML(file);
        } catch (InvalidInputException e) {
            // Parse failures surface as validation failures, so callers handle one exception type
            // for a bad descriptor.
            throw new DescriptorValidationException(e.getMessage());
        }
        // These checks run only when validate is true; a root without a namespace, or a missing
        // id, fails the same way as a wrong root name.
        if (validate && (!"application".equals(m_root.getLocalName()) || getNamespaceURI() == null || id() == null))
            throw new DescriptorValidationException("An application descriptor needs an <application> root in a namespace, and an <id>");
    }

    public ApplicationDescriptor(File file) throws IOException {
        m_file = file;
        m_root = Utils.parseXML(file);
    }

    ApplicationDescriptor(Element root) {
        m_file = null;
        m_root = root;
    }

    public String id() {
        return Utils.text(m_root, "id");
    }

    public java.util.List<String> supportedLanguages() {
        String languages = Utils.text(m_root, "supportedLanguages");
        // Splitting on runs of whitespace turns "en  fr" into two entries; a missing element gives
        // null rather than an empty list.
        return languages == null ? null : Arrays.asList(languages.split("\\s+"));
    }

    // Property list entries and entitlements for macOS, as fragments of dictionary entries
    public String macosInfoAdditions() {
        return Utils.text(m_root, "InfoAdditions");
    }

    public String macosEntitlements() {
        return Utils.text(m_root, "Entitlements");
    }

    // The languages that mobile runtimes of every namespace version localize; resources of others are left out
    public java.util.Collection<String> allSupportedLanguagesByAIRMobile(int namespaceVersion) {
        return Arrays.asList("cs", "de", "en", "es", "fr", "it", "ja", "ko", "nb", "nl", "pl", "pt", "ru", "sv", "tr", "zh");
    }

    public String versionNumber() {
        return Utils.text(m_root, "versionNumber");
    }

    public String getNamespaceURI() {
        return m_root.getNamespaceURI();
    }

    public int getNamespaceVersion() {
        return getAPIVersionForNSURI(getNamespaceURI());
    }

    public static int getAPIVersionForNSURI(String ns) {
        return Utils.namespaceVersion(ns);
    }

    public Set<String> getRequiredExtensions() {
        // The set drops repeated IDs while keeping the order in which they first appear.
        return new LinkedHashSet<String>(Utils.texts(m_root, "extensionID"));
    }

    public ApplicationDescriptor getValidator() {
        return this;
    }

    public File getRootContentFile(SortedMap<String, File> sources) {
        String content = Utils.text(m_root, "content");
        // The content text is used as a key into the packaged-path map, so it must match a
        // destination path exactly; no match gives null.
        return content == null ? null : sources.get(content);
    }

    public int getApplicationRootSWFVersion(SortedMap<String, File> sources) throws IOException {
        File root = getRootContentFile(sources);
        // The result is zero when no root content is among the sources or when its name does not
        // end in .swf; the test is case-sensitive.
        return root != null && root.getName().endsWith(".swf") ? Utils.getSWFVersion(root) : 0;
    }

    public void validate(ValidationParams params, SortedMap<String, File> sources) throws DescriptorValidationException {
        String content = Utils.text(m_root, "content");
        // The checks run in a fixed order and the first failure is thrown: root content present,
        // its extension, the version number, then the profile.
        if (params.requireRootContent && (content == null || !sources.containsKey(content)))
            throw new DescriptorValidationException("The root content " + content + " is not among the packaged files");
        // A null or empty extension list allows any root content; with the list .swf, a root of
        // main.html fails.
        if (content != null && params.rootContentExtensions != null && params.rootContentExtensions.length > 0
                && Arrays.stream(params.rootContentExtensions).noneMatch(content::endsWith))
            throw new DescriptorValidationException("The root content of a " + params.target + " package must end with one of "
                    + Arrays.toString(params.rootContentExtensions));
        if (params.requireVersionNumber && Utils.text(m_root, "versionNumber") == null)
            throw new DescriptorValidationException("The descriptor needs a <versionNumber>");
        String profiles = Utils.text(m_root, "supportedProfiles");
        // A descriptor without supportedProfiles passes any profile; with desktop extendedDesktop
        // listed, asking for mobileDevice fails.
        if (params.profile != null && profiles != null && !Arrays.asList(profiles.split("\\s+")).contains(params.profile))
            throw new DescriptorValidationException("The descriptor's supported profiles leave out " + params.profile);
    }
}
