/*
 * Runs -package with target aab through the front end and inspects the bundles, APKs and project
 * folders it writes. The SDK folders are built once per class and shared by every test. inputs
 * packages a signed extension into exts/ and writes the descriptor and content files. aab
 * assembles a command with one or two key stores, build adds the architecture, Android SDK and
 * extension folder, and verifiedEntries checks signatures by reading each entry. Under JUnit's
 * default per-method lifecycle the android field belongs to each test instance, so the test that
 * switches it to ARMv7 leaves the others unchanged.
 */
package com.adobe.air;

import com.adobe.ucf.TestKeys;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

// Android App Bundles through the front end, with the SDK, Android SDK, build-host, converter and
// extension-checker stand-ins of stubs/.
class AppBundleAndroidTest extends FrontEndTest {
    static File sdk, androidSdk;

    @BeforeAll
    static void makeSDKs() throws Exception {
        sdk = makeSDK();
        androidSdk = new File(sdk, "android");
        // The script must exit with 0 before any test runs; it is given the android folder inside
        // the shared SDK.
        assertEquals(0, new ProcessBuilder("stubs/sdk/make-android-sdk.sh", androidSdk.getPath()).inheritIO().start().waitFor());
    }

    @AfterAll
    static void dropSDKs() throws Exception {
        dropSDK(sdk);
    }

    void jar(String path, String entry) throws Exception {
        // write returns the file it created, and the ZipOutputStream then overwrites that file
        // with an archive holding one empty entry.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(write(path, new byte[0])))) {
            z.putNextEntry(new ZipEntry(entry));
        }
    }

    List<String> keys(String name) throws Exception {
        // Each name gets its own folder, so the key stores for the package, upload and extension
        // signatures land in separate places.
        File folder = new File(dir, name);
        folder.mkdirs();
        // The eight arguments end with -alias signer; rejections keeps only the first six so it
        // can supply another alias.
        return List.of("-storetype", "PKCS12", "-keystore", new TestKeys().store(folder, "PKCS12").getPath(), "-storepass", TestKeys.PASS, "-alias", "signer");
    }

    // The extension's Android platform, its ABI folder and the -arch that keeps it
    String[] android = { "Android-ARM64", "arm64-v8a", "armv8" };

    // A signed extension for that platform (a jar, a dependency jar, a native library, resources in
    // three languages, a resource package, two versions of one Gradle dependency) in exts/, a descriptor
    // app.xml for the given profiles and two content files in src/
    void inputs(String profiles) throws Exception {
        byte[] swf = { 'F', 'W', 'S', 30, 8, 0, 0, 0 };
        write("extension.xml", ("<extension xmlns='" + NS + "'><id>com.example.Ext</id><platforms>"
            + "<platform name='" + android[0] + "'><applicationDeployment><nativeLibrary>ext.jar</nativeLibrary></applicationDeployment></platform>"
            + "<platform name='default'><applicationDeployment/></platform></platforms></extension>").getBytes());
        // Two versions of one dependency are listed so that the project test can check that only
        // the newer one, 1.10.1, reaches build.gradle. extres is the folder whose resources later
        // appear as base/res/values/extra.xml.
        write("android.xml", ("<platform xmlns='" + NS + "'><packagedDependencies><packagedDependency>dep.jar</packagedDependency></packagedDependencies>"
            + "<packagedResources><packagedResource><packageName>com.example.res</packageName><folderName>extres</folderName></packagedResource></packagedResources>"
            + "<gradleDependency>androidx.core:core:1.9.0</gradleDependency><gradleDependency>androidx.core:core:1.10.1</gradleDependency>"
            + "<gradleRepository>https://repo.example/maven</gradleRepository></platform>").getBytes());
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(write("lib.swc", new byte[0])))) {
            z.putNextEntry(new ZipEntry("library.swf"));
            z.write(swf);
            z.putNextEntry(new ZipEntry("catalog.xml"));
            z.write("<catalog/>".getBytes());
        }
        write("android/library.swf", swf);
        write("default/library.swf", swf);
        jar("android/ext.jar", "com/example/Ext.class");
        jar("android/dep.jar", "com/example/Dep.class");
        // The native library goes under the ABI folder that matches the chosen platform,
        // android[1].
        write("android/libs/" + android[1] + "/libhelper.so", "so".getBytes());
        for (String values : List.of("values", "values-de", "values-fr"))
            write("android/res/" + values + "/strings.xml", "<resources/>".getBytes());
        write("android/extres/values/extra.xml", "<resources/>".getBytes());
        new File(dir, "exts").mkdirs();
        List<String> ane = new ArrayList<>(List.of("-package"));
        ane.addAll(keys("ane"));
        // Packaging the Android folder with "." takes in ext.jar, dep.jar, libs, res and extres
        // together.
        ane.addAll(List.of("-tsa", "none", "-target", "ane", path("exts/ext.ane"), path("extension.xml"), "-swc", path("lib.swc"),
            "-platform", android[0], "-platformoptions", path("android.xml"), "-C", path("android"), ".",
            "-platform", "default", "-C", path("default"), "library.swf"));
        // The extension must package successfully, because every later run looks for exts/ext.ane.
        assertEquals(0, run(ane), err);
        write("src/main.swf", swf);
        write("src/data.txt", "data".getBytes());
        // Only en and fr are supported languages, which is why the German strings are later left
        // out with a warning.
        write("app.xml", ("<application xmlns='urn:packager:ns:application:33.1'><id>com.example.Hello</id><versionNumber>1.2.3</versionNumber>"
            + "<supportedProfiles>" + profiles + "</supportedProfiles><supportedLanguages>en fr</supportedLanguages>"
            + "<initialWindow><content>main.swf</content></initialWindow><extensions><extensionID>com.example.Ext</extensionID></extensions></application>").getBytes());
    }

    // -package [package key] -target aab [bundle key] <options> <output> <inputs>
    int aab(boolean packageKey, List<String> options, String output, String... inputs) throws Exception {
        List<String> args = new ArrayList<>(List.of("-package"));
        if (packageKey)
            args.addAll(keys("package"));
        args.addAll(List.of("-target", "aab"));
        // The upload key is always given after -target, while the package key before it is
        // optional.
        args.addAll(keys("upload"));
        args.addAll(options);
        args.add(path(output));
        args.addAll(List.of(inputs));
        return run(args);
    }

    List<String> build(String... more) {
        List<String> options = new ArrayList<>(List.of(more));
        // These options follow the caller's own, so build("-configuration", "project") yields
        // -configuration project, then -arch, -platformsdk and -extdir.
        options.addAll(List.of("-arch", android[2], "-platformsdk", androidSdk.getPath(), "-extdir", path("exts")));
        return options;
    }

    // Reads every entry of a signed jar, which checks its digests; returns the signer files and entry names
    static List<String> verifiedEntries(File file) throws Exception {
        List<String> names = new ArrayList<>();
        // Opening with verification on makes JarFile check an entry's digest once its stream has
        // been read to the end, and only then are its code signers available, which is why each
        // entry is read in full first.
        try (JarFile jar = new JarFile(file, true)) {
            for (JarEntry e : Collections.list(jar.entries())) {
                try (InputStream in = jar.getInputStream(e)) {
                    in.readAllBytes();
                }
                if (!e.getName().startsWith("META-INF/"))
                    assertNotNull(e.getCodeSigners(), e.getName());
                names.add(e.getName());
            }
        }
        return names;
    }

    @Test
    void signedBundleFromDescriptorFilesAndExtension() throws Exception {
        inputs("mobileDevice extendedMobileDevice");
        // With both keys the bundle carries two signature files, SIGNER.SF and PACKAGE.SF.
        assertEquals(0, aab(true, build(), "Hello.aab", path("app.xml"), "-C", path("src"), "main.swf", "data.txt"), err);
        List<String> names = verifiedEntries(new File(dir, "Hello.aab"));
        assertTrue(names.containsAll(List.of("META-INF/SIGNER.SF", "META-INF/PACKAGE.SF", "base/manifest/AndroidManifest.xml",
            "base/assets/main.swf", "base/assets/data.txt", "base/assets/APP-INF/application.xml",
            "base/assets/META-INF/APP/extensions/com.example.Ext/extension.xml",
            "base/assets/META-INF/APP/extensions/com.example.Ext/Android-ARM64/library.swf",
            "base/lib/arm64-v8a/libhelper.so", "base/res/values/strings.xml", "base/res/values-fr/strings.xml", "base/res/values/extra.xml")), names.toString());
        assertFalse(names.contains("base/res/values-de/strings.xml"), "a language the application leaves out");
        // The left-out language is reported in the error output by its resource path.
        assertTrue(err.contains("values-de/strings.xml"), err);
        try (JarFile jar = new JarFile(new File(dir, "Hello.aab"))) {
            String dex = new String(jar.getInputStream(jar.getEntry("base/dex/classes.dex")).readAllBytes());
            // The dex entry must name classes from both the extension jar and its packaged
            // dependency.
            assertTrue(dex.contains("com/example/Ext.class") && dex.contains("com/example/Dep.class"), dex);
            // For version 1.2.3 the manifest must carry versionCode 1002003, which is 1·1000000 +
            // 2·1000 + 3, and the application id with "air." in front of it.
            assertTrue(new String(jar.getInputStream(jar.getEntry("base/manifest/AndroidManifest.xml")).readAllBytes())
                .contains("package=\"air.com.example.Hello\" android:versionCode=\"1002003\""));
        }
    }

    @Test
    void projectExportApkAndConversion() throws Exception {
        // This assignment must come before inputs, which builds the extension and the native
        // library folder from this array.
        android = new String[] { "Android-ARMv7", "armeabi-v7a", "armv7a" };
        inputs("mobileDevice extendedMobileDevice");
        // The project configuration writes a folder named after the output without .aab, and
        // writes no bundle file.
        assertEquals(0, aab(false, build("-configuration", "project"), "Proj.aab", path("app.xml"), "-C", path("src"), "main.swf", "data.txt"), err);
        String gradle = Files.readString(new File(dir, "Proj/build.gradle").toPath());
        assertTrue(gradle.contains("implementation 'androidx.core:core:1.10.1'") && !gradle.contains("1.9.0"), gradle);
        // The ABI filter comes from android[1], here armeabi-v7a.
        assertTrue(gradle.contains("maven { url 'https://repo.example/maven' }") && gradle.contains("abiFilters 'armeabi-v7a'"), gradle);
        // The extension jar is renamed after the extension id, while the dependency keeps its own
        // name.
        assertTrue(new File(dir, "Proj/libs/com.example.Ext.jar").isFile() && new File(dir, "Proj/libs/dep.jar").isFile());
        assertTrue(new File(dir, "Proj/src/main/assets/main.swf").isFile());
        assertFalse(new File(dir, "Proj.aab").exists());

        // The apk configuration produces a signed APK whose signature file is CERT.SF.
        assertEquals(0, aab(false, build("-configuration", "apk"), "Built.apk", path("app.xml"), "-C", path("src"), "main.swf"), err);
        assertTrue(verifiedEntries(new File(dir, "Built.apk")).containsAll(List.of("META-INF/CERT.SF", "AndroidManifest.xml", "assets/main.swf")));

        assertEquals(0, aab(false, build(), "Hello.aab", path("app.xml"), "-C", path("src"), "main.swf", "data.txt"), err);
        try (JarFile jar = new JarFile(new File(dir, "Hello.aab"))) {
            // The native library keeps its bytes under the ARMv7 ABI folder.
            assertEquals("so", new String(jar.getInputStream(jar.getEntry("base/lib/armeabi-v7a/libhelper.so")).readAllBytes()));
        }
        // With a .aab as the only input and an .apk as output, the conversion needs no options,
        // and the APK keeps the library, the dex and the extension resources.
        assertEquals(0, aab(false, List.of(), "Hello.apk", path("Hello.aab")), err);
        List<String> names = verifiedEntries(new File(dir, "Hello.apk"));
        assertTrue(names.containsAll(List.of("AndroidManifest.xml", "classes.dex", "assets/main.swf", "lib/armeabi-v7a/libhelper.so", "res/values/extra.xml")), names.toString());
    }

    @Test
    void bundleFromIntermediate() throws Exception {
        inputs("mobileDevice");
        // Dropping the extensions element lets this descriptor be packaged without the extension.
        write("plain.xml", Files.readString(new File(dir, "app.xml").toPath()).replaceAll("<extensions>.*</extensions>", "").getBytes());
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(write("Hello.airi", new byte[0])))) {
            // The intermediate holds only the descriptor at APP-INF/application.xml and the root
            // SWF.
            for (String[] e : new String[][] { { "APP-INF/application.xml", "plain.xml" }, { "main.swf", "src/main.swf" } }) {
                z.putNextEntry(new ZipEntry(e[0]));
                z.write(Files.readAllBytes(new File(dir, e[1]).toPath()));
            }
        }
        // An .airi given as the only input takes the place of the descriptor and files, and the
        // bundle carries the package key's PACKAGE.SF.
        assertEquals(0, aab(true, build(), "Inter.aab", path("Hello.airi")), err);
        assertTrue(verifiedEntries(new File(dir, "Inter.aab")).containsAll(List.of("META-INF/PACKAGE.SF", "base/assets/main.swf", "base/assets/APP-INF/application.xml")));
    }

    @Test
    void rejections() throws Exception {
        inputs("desktop");
        // A descriptor whose profiles leave out extendedMobileDevice fails with code 2.
        assertEquals(2, aab(false, build(), "X.aab", path("app.xml"), "-C", path("src"), "main.swf"));
        assertTrue(err.contains("supported profiles leave out extendedMobileDevice"), err);
        write("app.xml", Files.readString(new File(dir, "app.xml").toPath()).replace("desktop", "extendedMobileDevice").getBytes());
        // A -platformsdk folder that does not exist gives code 2.
        assertEquals(2, aab(false, List.of("-platformsdk", path("nowhere")), "X.aab", path("app.xml"), "-C", path("src"), "main.swf"));
        assertTrue(err.contains("The Android SDK folder does not exist"), err);
        // With -extdir but no -platformsdk the run ends with code 13.
        assertEquals(13, aab(false, List.of("-extdir", path("exts")), "X.aab", path("app.xml"), "-C", path("src"), "main.swf"));
        // With the SDK but no -extdir the extension cannot be found, which gives code 2.
        assertEquals(2, aab(false, List.of("-platformsdk", androidSdk.getPath()), "X.aab", path("app.xml"), "-C", path("src"), "main.swf"));
        assertTrue(err.contains("com.example.Ext was not found"), err);
        // a bundle signing alias that the key store does not hold: no unsigned bundle in its place
        List<String> wrongAlias = new ArrayList<>(List.of("-package", "-target", "aab"));
        // Keeping the first six arguments drops -alias signer, so nosuch takes its place and the
        // run ends with code 7.
        wrongAlias.addAll(keys("upload").subList(0, 6));
        wrongAlias.addAll(List.of("-alias", "nosuch"));
        wrongAlias.addAll(build());
        wrongAlias.addAll(List.of(path("X.aab"), path("app.xml"), "-C", path("src"), "main.swf"));
        assertEquals(7, run(wrongAlias));
        assertTrue(err.contains("nosuch"), err);
        // A byte copy of the signed extension is kept as signed.ane, and ext.ane is then rebuilt
        // from that copy.
        File ane = new File(dir, "exts/ext.ane"), copy = write("signed.ane", Files.readAllBytes(ane.toPath()));
        try (ZipFile in = new ZipFile(copy); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ane))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(e.getName()));
                // Every other entry is copied unchanged, so catalog.xml is the only entry that
                // differs from the signed copy.
                out.write(e.getName().equals("catalog.xml") ? "<changed/>".getBytes() : in.getInputStream(e).readAllBytes());
            }
        }
        assertEquals(2, aab(false, build(), "X.aab", path("app.xml"), "-C", path("src"), "main.swf"));
        assertTrue(err.contains("catalog.xml was changed after signing"), err);
        // The input named here is never written, which gives code 14.
        assertEquals(14, aab(false, List.of(), "X.apk", path("app.xml") + ".aab"));
        // None of the failing runs may leave X.aab or X.apk behind.
        assertFalse(new File(dir, "X.aab").exists() || new File(dir, "X.apk").exists());
    }
}
