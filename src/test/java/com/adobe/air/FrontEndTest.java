package com.adobe.air;

import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

// What the front-end tests share: a run of PackageTool with its output captured, files in a
// temporary folder, and the SDK folder made by the stand-in script.
abstract class FrontEndTest {
    static final String NS = "urn:packager:ns:extension:descriptor:33.1";

    @TempDir
    File dir;

    String err;

    int run(List<String> args) {
        PrintStream oldErr = System.err, oldOut = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        System.setOut(new PrintStream(captured, true));
        try {
            return new PackageTool().doPackage(args.toArray(new String[0]));
        } finally {
            System.setErr(oldErr);
            System.setOut(oldOut);
            err = captured.toString();
        }
    }

    int run(String... args) {
        return run(List.of(args));
    }

    File write(String path, byte[] data) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    String path(String p) {
        return new File(dir, p).getPath();
    }

    // An SDK folder from stubs/sdk/make-sdk.sh, named to the packagers by the system property
    static File makeSDK() throws Exception {
        File sdk = Files.createTempDirectory("sdk").toFile();
        assertEquals(0, new ProcessBuilder("stubs/sdk/make-sdk.sh", sdk.getPath()).inheritIO().start().waitFor());
        System.setProperty(Utils.SDK_PROPERTY, sdk.getPath());
        return sdk;
    }

    static void dropSDK(File sdk) throws Exception {
        System.clearProperty(Utils.SDK_PROPERTY);
        Utils.deleteAll(sdk);
    }
}
