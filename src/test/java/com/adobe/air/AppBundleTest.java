/*
 * Builds desktop bundles with -package and re-signs them with -sign through the front end, then
 * checks the files on disk. The SDK folder is created once per class and shared by every test, so
 * the test that damages it restores it in finally blocks. On each call, bundle writes a fresh root
 * SWF and a descriptor for the given profiles, then places the options before the output,
 * descriptor and content arguments. cpuType reads back a binary's header and signature reads back
 * a signature record.
 */
package com.adobe.air;

import com.adobe.argv.UsageError;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

// Desktop bundles through the front end, with the SDK, codesign and lipo stand-ins of stubs/.
class AppBundleTest extends FrontEndTest {
    static File sdk;

    @BeforeAll
    static void makeSDKFolder() throws Exception {
        sdk = makeSDK();
    }

    @AfterAll
    static void dropSDKFolder() throws Exception {
        dropSDK(sdk);
    }

    // Builds <name> from a descriptor with the given profiles and a root SWF, passing the extra arguments first
    int bundle(String profiles, String name, String... options) throws Exception {
        File src = new File(dir, "src");
        src.mkdirs();
        Files.write(new File(src, "main.swf").toPath(), new byte[] { 'F', 'W', 'S', 10, 8, 0, 0, 0 });
        Files.writeString(new File(dir, "app.xml").toPath(), "<application xmlns='urn:packager:ns:application:33.1'>"
            + "<id>com.example.Hello</id><versionNumber>1.2.3</versionNumber><supportedProfiles>" + profiles
            + "</supportedProfiles><initialWindow><content>main.swf</content></initialWindow></application>");
        List<String> args = new ArrayList<>(Arrays.asList(options));
        args.addAll(List.of(new File(dir, name).getPath(), new File(dir, "app.xml").getPath(), "-C", src.getPath(), "main.swf"));
        return run(args.toArray(new String[0]));
    }

    static int cpuType(File f) throws Exception {
        // The header is read little-endian. The first word must be 0xFEEDFACF, which the message
        // ties to a thin 64-bit Mach-O file, and the word at byte 4 is the cpu type.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0xFEEDFACF, b.getInt(0), f + " is not a thin 64-bit Mach-O file");
        return b.getInt(4);
    }

    static String signature(File f) throws Exception {
        // A folder's record is read from _CodeSignature/signature inside it, and a file's record
        // from a sibling file with .signature appended to its name.
        File s = f.isDirectory() ? new File(f, "_CodeSignature/signature") : new File(f.getPath() + ".signature");
        return Files.readString(s.toPath());
    }

    @Test
    void bundleIsAssembledThinnedAndSigned() throws Exception {
        assertEquals(0, bundle("extendedDesktop", "Hello.app", "-package", "-storetype", "KeychainStore", "-alias", "Dev ID",
            "-storepass", "x", "-target", "bundle", "-arch", "arm64"), err);
        File app = new File(dir, "Hello.app"), runtime = new File(app, "Contents/Frameworks/Runtime.framework");
        assertTrue(new File(app, "Contents/Resources/main.swf").isFile());
        assertTrue(new File(app, "Contents/Resources/APP-INF/application.xml").isFile());
        // The framework's Runtime entry must stay a symbolic link, while its Headers folder is
        // left out.
        assertTrue(Files.isSymbolicLink(new File(runtime, "Runtime").toPath()));
        assertFalse(new File(runtime, "Headers").exists());
        // After -arch arm64 the launcher and the runtime library both report cpu type 0x0100000C.
        assertEquals(0x0100000C, cpuType(new File(app, "Contents/MacOS/Hello")));
        assertEquals(0x0100000C, cpuType(new File(runtime, "Versions/A/Runtime")));
        String plist = Files.readString(new File(app, "Contents/Info.plist").toPath());
        assertTrue(plist.contains("<string>1.2.3</string>") && !plist.contains("CFBundleDocumentTypes"), plist);
        // The application's record names the identity followed by an entitlements line; the
        // framework and its library are signed with the same identity.
        assertTrue(signature(app).contains("identity: Dev ID\nentitlements: "));
        assertTrue(signature(runtime).contains("identity: Dev ID"));
        assertTrue(signature(new File(runtime, "Versions/A/Runtime")).contains("identity: Dev ID"));
        // No temporary Hello.app.tmp folder may remain after a successful build.
        assertFalse(new File(dir, "Hello.app.tmp").exists());
    }

    @Test
    void commandLineBundleHasNoTemplateAndIsUnsignedWithoutOptions() throws Exception {
        assertEquals(0, bundle("extendedDesktop", "hello", "-package", "-target", "bundle-cmd"), err);
        File app = new File(dir, "hello");
        // With bundle-cmd the launcher sits at the folder's top level, named after the output, and
        // it reports cpu type 0x01000007 when no -arch is given.
        assertEquals(0x01000007, cpuType(new File(app, "hello")));
        assertTrue(new File(app, "main.swf").isFile());
        assertTrue(new File(app, "Runtime.framework/Versions/A/Runtime").isFile());
        assertFalse(new File(app, "Contents").exists());
        // Without signing options no signature folder is written.
        assertFalse(new File(app, "_CodeSignature").exists());
    }

    @Test
    void bundleIsResignedInPlaceAndToAnotherFolder() throws Exception {
        assertEquals(0, bundle("extendedDesktop", "Hello.app", "-package", "-target", "bundle"), err);
        String app = new File(dir, "Hello.app").getPath(), copy = new File(dir, "Copy.app").getPath();
        // Signing into another folder leaves the source as it was. The next command names the same
        // folder as both input and output, which re-signs it in place.
        assertEquals(0, run("-sign", "-storetype", "KeychainStore", "-alias", "First", "-storepass", "x", "-target", "bundle", app, copy), err);
        assertEquals(0, run("-sign", "-storetype", "KeychainStore", "-alias", "Second", "-storepass", "x", "-target", "bundle", app, app), err);
        assertTrue(signature(new File(copy)).contains("identity: First"));
        assertTrue(signature(new File(app)).contains("identity: Second"));
        // The content survives the in-place re-signing.
        assertTrue(new File(app, "Contents/Resources/main.swf").isFile());

        // A PKCS12 store is refused for this target with a message naming KeychainStore, and a
        // missing alias is refused with a message naming alias.
        assertEquals(UsageError.USAGE, run("-sign", "-storetype", "PKCS12", "-keystore", "none", "-storepass", "x", "-target", "bundle", app, copy));
        assertTrue(err.contains("KeychainStore"), err);
        assertEquals(UsageError.USAGE, run("-sign", "-storetype", "KeychainStore", "-storepass", "x", "-target", "bundle", app, copy));
        assertTrue(err.contains("alias"), err);
    }

    @Test
    void damagedSDKAndForeignDescriptorsAreRejected() throws Exception {
        File runtime = new File(sdk, "runtimes/Runtime.framework"), link = new File(runtime, "Runtime"), moved = new File(sdk, "moved");
        Files.move(link.toPath(), moved.toPath());
        // The symbolic link is replaced by a one-byte regular file, which the packager reports as
        // SDK damage with code 5.
        Files.write(link.toPath(), new byte[1]);
        try {
            assertEquals(5, bundle("extendedDesktop", "A.app", "-package", "-target", "bundle"));
            assertTrue(err.contains(new SDKDamagedException(runtime.getPath()).getMessage()), err);
        } finally {
            // The link is restored even when an assertion fails, because the SDK folder is shared
            // by every test in the class.
            Files.delete(link.toPath());
            Files.move(moved.toPath(), link.toPath());
        }
        File launcher = new File(sdk, "lib/nai/lib/launcher-cmd");
        // The same moved path is reused here, which works only because the first link has already
        // been moved back.
        Files.move(launcher.toPath(), moved.toPath());
        try {
            assertEquals(5, bundle("extendedDesktop", "b", "-package", "-target", "bundle-cmd"));
            assertTrue(err.contains(new SDKDamagedException(launcher.getPath()).getMessage()), err);
        } finally {
            Files.move(moved.toPath(), launcher.toPath());
        }
        // A mobile-only descriptor cannot become a desktop bundle; the message names
        // extendedDesktop and no C.app is created.
        assertEquals(UsageError.USAGE, bundle("mobileDevice", "C.app", "-package", "-target", "bundle"));
        assertTrue(err.contains("extendedDesktop"), err);
        assertFalse(new File(dir, "C.app").exists());
    }
}
