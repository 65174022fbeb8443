/*
 * Drives the front end's -package and -sign commands with target ane on an extension for two
 * platforms, checking entry order, signatures and rejections. extension writes the descriptor, the
 * iPhone platform options, a library archive and the per-platform folders into dir, and returns
 * the arguments that follow the output file. command puts the signing options, the target and the
 * output in front of those arguments. Each call to extension rewrites every file it uses, so
 * inputs start fresh each time.
 */
package com.adobe.air;

import com.adobe.argv.UsageError;
import com.adobe.ucf.TestKeys;
import com.adobe.ucf.UCFTest;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class ANEPackagerTest extends FrontEndTest {

    /**
     * The version goes in the fourth byte; extension(9) places 9 in the Android SWF, which the
     * packager refuses with a message containing "below 10".
     */
    static byte[] swf(int version) {
        return new byte[] { 'F', 'W', 'S', (byte) version, 8, 0, 0, 0 };
    }

    // An extension for Android-ARM and iPhone-ARM; returns the arguments after the output file.
    List<String> extension(int platformSwfVersion) throws Exception {
        write("extension.xml", ("<extension xmlns='" + NS + "'><id>com.example.Ext</id><platforms>"
            + "<platform name='Android-ARM'><applicationDeployment><nativeLibrary>lib.jar</nativeLibrary></applicationDeployment></platform>"
            + "<platform name='iPhone-ARM'><applicationDeployment><nativeLibrary>libx.a</nativeLibrary></applicationDeployment></platform>"
            + "</platforms></extension>").getBytes());
        write("ios.xml", ("<platform xmlns='" + NS + "'><sdkVersion>12.0</sdkVersion></platform>").getBytes());
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "lib.swc")))) {
            z.putNextEntry(new ZipEntry("library.swf"));
            z.write(swf(30));
            z.putNextEntry(new ZipEntry("catalog.xml"));
            z.write("<catalog/>".getBytes());
        }
        write("android/library.swf", swf(platformSwfVersion));
        write("android/lib.jar", "jar".getBytes());
        write("ios/library.swf", swf(30));
        write("ios/libx.a", "a".getBytes());
        // The list is mutable so that tests can append or replace arguments. The Android folder
        // goes in whole through ".", the iPhone files are named one by one, and only iPhone-ARM
        // gets platform options, which come back as its platform.xml.
        return new ArrayList<>(List.of(path("extension.xml"), "-swc", path("lib.swc"),
            "-platform", "Android-ARM", "-C", path("android"), ".",
            "-platform", "iPhone-ARM", "-platformoptions", path("ios.xml"), "-C", path("ios"), "library.swf", "libx.a"));
    }

    List<String> signing(TestKeys keys) throws Exception {
        return List.of("-storetype", "PKCS12", "-keystore", keys.store(dir, "PKCS12").getPath(), "-storepass", TestKeys.PASS, "-tsa", "none");
    }

    List<String> command(String first, List<String> signing, String output, List<String> rest) {
        List<String> all = new ArrayList<>(List.of(first));
        all.addAll(signing);
        all.addAll(List.of("-target", "ane", path(output)));
        all.addAll(rest);
        return all;
    }

    /**
     * This is the entry order the packager must produce: mimetype first, then the descriptor and
     * the per-platform files under META-INF/ANE, then the library archive's catalog.xml and
     * library.swf.
     */
    static final List<String> CONTENTS = List.of("mimetype", "META-INF/ANE/extension.xml",
        "META-INF/ANE/Android-ARM/lib.jar", "META-INF/ANE/Android-ARM/library.swf", "META-INF/ANE/iPhone-ARM/library.swf",
        "META-INF/ANE/iPhone-ARM/libx.a", "META-INF/ANE/iPhone-ARM/platform.xml", "catalog.xml", "library.swf");

    @Test
    void signedExtensionPackage() throws Exception {
        TestKeys keys = new TestKeys();
        assertEquals(0, run(command("-package", signing(keys), "out.ane", extension(30))), err);
        List<String> names = UCFTest.entries(new File(dir, "out.ane"));
        // The signed package holds further entries after these, so only the leading ones are
        // compared.
        assertEquals(CONTENTS, names.subList(0, CONTENTS.size()));
        assertEquals(CONTENTS, UCFTest.verifyPackage(new File(dir, "out.ane"), keys));
    }

    @Test
    void unsignedIntermediateThenSigned() throws Exception {
        TestKeys keys = new TestKeys();
        assertEquals(0, run(command("-package", List.of(), "un.ane", extension(30))), err);
        // Without signing options the intermediate package has exactly these entries and nothing
        // more.
        assertEquals(CONTENTS, UCFTest.entries(new File(dir, "un.ane")));
        List<String> resign = new ArrayList<>(List.of("-sign"));
        resign.addAll(signing(keys));
        resign.addAll(List.of("-target", "ane", path("un.ane"), path("signed.ane")));
        // -sign reads un.ane and writes signed.ane, which must verify with the same keys and list
        // the same entries.
        assertEquals(0, run(resign), err);
        assertEquals(CONTENTS, UCFTest.verifyPackage(new File(dir, "signed.ane"), keys));
    }

    @Test
    void invalidExtensionsAreRejected() throws Exception {
        List<String> rest = extension(30);
        // Removing the Android SWF after the inputs are written makes the first run fail with a
        // message naming that platform.
        new File(dir, "android/library.swf").delete();
        assertEquals(UsageError.USAGE, run(command("-package", List.of(), "a.ane", rest)));
        assertTrue(err.contains("Android-ARM"), err);

        assertEquals(UsageError.USAGE, run(command("-package", List.of(), "b.ane", extension(9))));
        assertTrue(err.contains("below 10"), err);

        // Calling extension again rewrites every input, which restores the deleted SWF and sets
        // the version back to 30.
        rest = extension(30);
        rest.addAll(List.of("-platform", "Windows-x86", "-C", path("ios"), "library.swf"));
        assertEquals(UsageError.USAGE, run(command("-package", List.of(), "c.ane", rest)));
        assertTrue(err.contains("Windows-x86"), err);

        rest = extension(30);
        // indexOf finds the first Android-ARM, the value after -platform, so the descriptor file
        // still names the real platform.
        rest.set(rest.indexOf("Android-ARM"), "Nowhere-ARM");
        assertEquals(UsageError.USAGE, run(command("-package", List.of(), "d.ane", rest)));
        assertTrue(err.contains("Unknown platform Nowhere-ARM"), err);
        // None of the rejected runs may leave an output file behind.
        for (String out : List.of("a.ane", "b.ane", "c.ane", "d.ane"))
            assertFalse(new File(dir, out).exists(), out);
    }
}
