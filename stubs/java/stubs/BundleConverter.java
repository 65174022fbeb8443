// Stand-in for the bundle converter jar in the SDK's lib folder (lib/aab-converter.jar). It takes
//   build-apks --bundle=<aab> --mode=universal --output=<apks> [--overwrite] [--verbose]
//              [--ks=<key store> --ks-pass=pass:<password> --ks-key-alias=<alias> --key-pass=pass:<password>]
// and writes an APK set holding universal.apk: the base module's manifest, dex, assets, native
// libraries, resources and root files moved to their places in an APK (no resource compilation),
// JAR-signed with the key store's key when one is given. Failures print "Error: ..." and exit with 1.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

public class BundleConverter {
    public static void main(String[] args) {
        Map<String, String> options = new HashMap<String, String>();
        for (String arg : args)
            options.put(arg.replaceFirst("=.*", ""), arg.contains("=") ? arg.substring(arg.indexOf('=') + 1).replaceFirst("^pass:", "") : "");
        try {
            if (args.length == 0 || !args[0].equals("build-apks") || !options.containsKey("--bundle") || !options.containsKey("--output"))
                throw new IllegalArgumentException("usage: build-apks --bundle=<aab> --output=<apks> [--mode=universal] [--overwrite]");
            File output = new File(options.get("--output"));
            // An existing output file that is empty is overwritten even without --overwrite, while
            // the real converter refuses any existing output unless --overwrite is given.
            if (output.exists() && output.length() > 0 && !options.containsKey("--overwrite"))
                throw new IllegalArgumentException(output + " exists; use --overwrite");
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipFile bundle = new ZipFile(options.get("--bundle")); ZipOutputStream out = new ZipOutputStream(apk)) {
                if (bundle.getEntry("base/manifest/AndroidManifest.xml") == null)
                    throw new IllegalArgumentException("the bundle has no base/manifest/AndroidManifest.xml");
                for (ZipEntry entry : Collections.list(bundle.entries())) {
                    String name = entry.getName();
                    if (!name.startsWith("base/") || entry.isDirectory())
                        continue;
                    name = name.substring(5).replaceFirst("^(manifest|dex|root)/", "");
                    if (options.containsKey("--verbose"))
                        System.err.println(entry.getName() + " -> " + name);
                    out.putNextEntry(new ZipEntry(name));
                    bundle.getInputStream(entry).transferTo(out);
                }
            }
            File unsigned = File.createTempFile("universal", ".apk");
            unsigned.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(unsigned)) {
                apk.writeTo(out);
            }
            try (ZipOutputStream set = new ZipOutputStream(new FileOutputStream(output))) {
                // The --mode value is never read, so every run yields only universal.apk, while
                // the real converter builds split APKs unless --mode=universal is given.
                set.putNextEntry(new ZipEntry("universal.apk"));
                if (options.containsKey("--ks")) {
                    char[] storePass = options.getOrDefault("--ks-pass", "").toCharArray();
                    KeyStore store = KeyStore.getInstance(new File(options.get("--ks")), storePass);
                    // With no --ks-key-alias the store's first alias is used, while the real
                    // converter requires --ks-key-alias whenever --ks is set.
                    String alias = options.getOrDefault("--ks-key-alias", Collections.list(store.aliases()).get(0));
                    KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) store.getEntry(alias,
                        new KeyStore.PasswordProtection(options.containsKey("--key-pass") ? options.get("--key-pass").toCharArray() : storePass));
                    if (key == null)
                        throw new IllegalArgumentException("no key under the alias " + alias);
                    new JarSigner.Builder(key.getPrivateKey(), CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(key.getCertificateChain())))
                        .build().sign(new ZipFile(unsigned), set);
                } else {
                    apk.writeTo(set);
                }
            }
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
            System.exit(1);
        }
    }
}
