/*
 * Collects static helpers for the packager: reading a SWF header's version, making temporary
 * folders, copying, listing and deleting file trees with control over symbolic links, extracting
 * part of a zip, turning dotted versions into comparable numbers, finding the SDK's lib and
 * runtimes folders, and reading XML. The XML helpers work in two steps. parseXML gives a
 * namespace-aware root element, and texts, text, children and namespaceVersion then query it by
 * local name, so elements match whatever namespace the descriptor declares. No state is kept
 * beyond what comes from system properties.
 */
package com.adobe.air;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {
    // The SDK folder's lib folder: the system property below, else the folder of the running jar.
    public static final String SDK_PROPERTY = "packager.sdk";

    /**
     * Reads only the four-byte header: byte 0 is F, C or Z (the SWF signature for uncompressed,
     * zlib or LZMA content), bytes 1 and 2 are W and S, and byte 3 is the version. A file shorter
     * than four bytes gives a short array from readNBytes and is rejected.
     */
    public static int getSWFVersion(File swf) throws IOException {
        try (InputStream in = new FileInputStream(swf)) {
            byte[] header = in.readNBytes(4);
            if (header.length < 4 || header[1] != 'W' || header[2] != 'S' || "FCZ".indexOf(header[0]) < 0)
                throw new InvalidInputException("Not a SWF file: " + swf.getPath());
            // The mask makes the byte unsigned, so a version byte of 0xC8 gives 200 instead of
            // -56.
            return header[3] & 255;
        }
    }

    /**
     * The folder name starts with "package" and gets a unique suffix; the parent must already
     * exist.
     */
    public static File createTempDirectory(File parent) throws IOException {
        return Files.createTempDirectory(parent.toPath(), "package").toFile();
    }

    public static File createTempDirectory() throws IOException {
        // Uses the JVM's temporary folder as the parent.
        return createTempDirectory(new File(System.getProperty("java.io.tmpdir")));
    }

    /**
     * Copies until the input ends; neither stream is closed here, so the caller still owns both.
     */
    public static void writeThrough(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
    }

    // The files under dir whose names end in the extension, given without the dot
    public static ArrayList<File> listFilesRecursive(File dir, String extension) {
        ArrayList<File> found = new ArrayList<File>();
        // listFiles gives null when dir is not a folder or cannot be read; that case counts as an
        // empty folder, so the result is empty rather than an error.
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children)
            if (child.isDirectory())
                found.addAll(listFilesRecursive(child, extension));
            else if (child.getName().endsWith("." + extension))
                found.add(child);
        return found;
    }

    // A comparable number from a version "major.minor.micro", three decimal digits a part; a part's
    // trailing non-digits ("3-beta") are left out
    public static int getVersionNumber(String version) {
        String[] parts = version.split("\\.");
        int number = 0;
        for (int i = 0; i < 3; i++) {
            // A missing part, or one that starts with a non-digit, counts as 0. Example: "33.1.2"
            // gives 33, then 33*1000+1 = 33001, then 33001*1000+2 = 33001002; "4.0" gives 4000000
            // and "3-beta" gives 3000000.
            String digits = i < parts.length ? parts[i].replaceFirst("\\D.*", "") : "";
            number = number * 1000 + (digits.isEmpty() ? 0 : Integer.parseInt(digits));
        }
        return number;
    }

    // Extracts the entries whose names start with prefix.
    public static void extractZipFile(File zip, File destDir, String prefix) throws IOException {
        try (ZipFile z = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File out = new File(destDir, entry.getName());
                // The prefix is tested against the entry name, so an empty prefix extracts every
                // file; directory entries are skipped because mkdirs below creates each file's
                // folders.
                if (!entry.getName().startsWith(prefix) || entry.isDirectory())
                    continue;
                // Comparing canonical paths rejects entries such as "../x" that would land outside
                // destDir; the added separator stops a sibling such as "dest2" from passing as
                // being inside "dest".
                if (!out.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator))
                    throw new InvalidInputException("Entry outside the folder: " + entry.getName());
                out.getParentFile().mkdirs();
                try (InputStream in = z.getInputStream(entry)) {
                    // An existing file with the same name is replaced.
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public static String performPlatformUnicodePathNormalization(String path) {
        // Backslashes become forward slashes and the text is put in Unicode composed form (NFC),
        // so an "e" followed by a combining accent and a precomposed "é" give the same path.
        return Normalizer.normalize(path.replace('\\', '/'), Normalizer.Form.NFC);
    }

    public static File getSDKLibDir() {
        String sdk = System.getProperty(SDK_PROPERTY);
        // The property names the SDK folder itself; lib is appended to it.
        if (sdk != null)
            return new File(sdk, "lib");
        // Without the property, the folder holding the jar or class folder this class was loaded
        // from is taken as the lib folder.
        return new File(Utils.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getAbsoluteFile().getParentFile();
    }

    // The SDK's runtimes folder, beside its lib folder
    public static File getSDKRuntimesDir() {
        return new File(getSDKLibDir().getParentFile(), "runtimes");
    }

    // Deletes a file or a folder tree; symbolic links are removed, not followed
    public static void deleteAll(File file) throws IOException {
        // With NOFOLLOW_LINKS a broken link still counts as existing and is removed; a missing
        // path is a no-op, which lets the same tree be deleted twice.
        if (!Files.exists(file.toPath(), LinkOption.NOFOLLOW_LINKS))
            return;
        // Children go first because Files.delete fails on a folder that is not empty; a link to a
        // folder is not a directory here, so only the link is removed.
        if (Files.isDirectory(file.toPath(), LinkOption.NOFOLLOW_LINKS))
            for (File child : file.listFiles())
                deleteAll(child);
        Files.delete(file.toPath());
    }

    public static void copyTo(File from, File to) throws IOException {
        // getAbsoluteFile is needed because a bare relative name such as "out.apk" has no parent
        // folder otherwise.
        to.getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void writeOut(InputStream in, File to) throws IOException {
        // Unlike copyTo, the target's folder must already exist.
        Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void copyFolders(File from, File to) throws IOException {
        copyFolders(from, to, false);
    }

    // Copies a tree; links are copied as links unless followLinks
    public static void copyFolders(File from, File to, boolean followLinks) throws IOException {
        // An empty option array means links are followed.
        LinkOption[] how = followLinks ? new LinkOption[0] : new LinkOption[] { LinkOption.NOFOLLOW_LINKS };
        // Without following, a link to a folder is not a directory here and falls to the else
        // branch, where NOFOLLOW_LINKS copies the link itself.
        if (Files.isDirectory(from.toPath(), how)) {
            // The target is made even for an empty source folder, so empty folders are kept.
            to.mkdirs();
            for (File child : from.listFiles())
                copyFolders(child, new File(to, child.getName()), followLinks);
        } else {
            to.getAbsoluteFile().getParentFile().mkdirs();
            // COPY_ATTRIBUTES keeps what the file system allows, such as modification times and
            // permissions.
            Files.copy(from.toPath(), to.toPath(), followLinks ? new java.nio.file.CopyOption[] { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES }
                : new java.nio.file.CopyOption[] { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS });
        }
    }

    // A localized resource (a <language>.lproj folder) is kept only for the application's languages
    public static boolean validateMacResourceAgainstSupportedLanguages(String entry, List<String> languages) {
        int lproj = entry.indexOf(".lproj/");
        // Entries outside any .lproj folder are kept, and so is every entry when no languages are
        // given.
        if (lproj < 0 || languages == null || languages.isEmpty())
            return true;
        // The language is the path part just before ".lproj/": for
        // "Contents/Resources/fr.lproj/Main.strings" the last slash before that index precedes
        // "fr". With no slash, lastIndexOf gives -1 and the name starts at 0.
        String language = entry.substring(entry.lastIndexOf('/', lproj) + 1, lproj);
        return languages.contains(language);
    }

    public static Process execSafely(File dir, List<String> command) throws IOException {
        // The command list goes to ProcessBuilder directly, with no shell, so arguments are not
        // split or expanded; the caller must read or discard the process output.
        return new ProcessBuilder(command).directory(dir).start();
    }

    // The root element of an XML file, namespaces kept.
    static Element parseXML(File file) throws InvalidInputException {
        try (InputStream in = new FileInputStream(file)) {
            return parseXML(in, file.getPath());
        } catch (IOException e) {
            // Failures to open or read the file become InvalidInputException, so callers handle
            // one exception type.
            throw new InvalidInputException("Cannot read " + file.getPath() + ": " + e.getMessage());
        }
    }

    static Element parseXML(InputStream in, String name) throws InvalidInputException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness is what lets getLocalName and getElementsByTagNameNS in the
            // helpers below match elements by local name.
            dbf.setNamespaceAware(true);
            return dbf.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new InvalidInputException("Malformed XML in " + name + ": " + e.getMessage());
        }
    }

    // The trimmed texts of the descendants of e with the given local name.
    static List<String> texts(Element e, String tag) {
        List<String> out = new ArrayList<String>();
        // "*" matches any namespace; matches come in document order from any depth, and
        // getTextContent joins the text of nested elements too.
        NodeList nodes = e.getElementsByTagNameNS("*", tag);
        for (int i = 0; i < nodes.getLength(); i++)
            out.add(nodes.item(i).getTextContent().trim());
        return out;
    }

    static String text(Element e, String tag) {
        List<String> all = texts(e, tag);
        // Null when no element matches, otherwise the first one in document order.
        return all.isEmpty() ? null : all.get(0);
    }

    // The version at the end of a descriptor namespace, times ten: ":33.1" gives 331.
    static int namespaceVersion(String ns) {
        try {
            // When the namespace has no colon, lastIndexOf gives -1 and the whole string is
            // parsed. Math.round keeps 33.1f * 10, which as a float is slightly below 331, from
            // being cut to 330.
            return Math.round(Float.parseFloat(ns.substring(ns.lastIndexOf(':') + 1)) * 10);
        } catch (RuntimeException e) {
            // Any text that is not a number, and a null namespace, gives 0.
            return 0;
        }
    }

    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<Element>();
        // Only direct children are looked at, unlike texts, which searches all descendants.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && tag.equals(n.getLocalName()))
                out.add((Element) n);
        return out;
    }
}
