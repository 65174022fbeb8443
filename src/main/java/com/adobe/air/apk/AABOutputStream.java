/*
 * Turns the packager's stream of entries into the files of an Android build project kept in a
 * temporary folder. createOutputFolders must come first, since every write resolves against
 * m_gradleFolder. Application entries, extension files, resources, jars and native libraries are
 * then written into the project's folders, while repositories, dependencies, debug settings and
 * signing options are only collected. close turns the collected state and the descriptor into the
 * manifest and build files, buildGradle runs the build on the finished project and returns the
 * output's path, and jarSign can then sign that output in place.
 */
package com.adobe.air.apk;

import com.adobe.air.ADTException;
import com.adobe.air.ApplicationDescriptor;
import com.adobe.air.DebugFile;
import com.adobe.air.Utils;
import com.adobe.air.android.AndroidDeviceSDK;
import com.adobe.argv.UsageError;
import com.adobe.ucf.UCF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;

// The stream of app bundles: instead of a package it writes an Android build project (Gradle with
// the Android plugin) whose assets hold the application's files and whose libs, jniLibs and res
// folders hold the extensions' Android parts; buildGradle() runs the build host on it.
public class AABOutputStream extends APKOutputStream {
    /**
     * Where extension files sit inside the assets, and so inside the built app.
     */
    static final String EXTENSIONS = "META-INF/APP/extensions/";
    /**
     * Used as minSdk in build.gradle and also by APKSigner when it signs.
     */
    static final int MIN_SDK = 21;

    private File m_gradleFolder;
    private String m_targetPlatform;
    /**
     * "apk" builds an APK with assembleRelease; any other value builds a bundle with
     * bundleRelease.
     */
    private String m_configType = "aab";
    private AndroidDeviceSDK m_sdk;
    private UCF.SigningOptions m_signingOptions;
    private final List<String> m_repositories = new ArrayList<String>();
    private final List<String> m_dependencies = new ArrayList<String>();
    private final Properties m_debugSettings = new Properties();
    /**
     * Keeps a second close from writing the project again.
     */
    private boolean m_closed;

    // The project is written to a temporary folder; the output's folder is made for what the build gives
    public void createOutputFolders(File parent) throws IOException {
        if (parent != null)
            parent.mkdirs();
        // The parent is only created here; the build's output stays inside the project until
        // buildGradle returns its path.
        m_gradleFolder = Utils.createTempDirectory();
    }

    public File getGradleFolder() {
        return m_gradleFolder;
    }

    public void cleanGradleFolder() throws IOException {
        Utils.deleteAll(m_gradleFolder);
    }

    @Override
    public void setOutput(File output) {
        // nothing is written to the packager's temporary file
    }

    @Override
    public void addMimeTypeFile(String mimetype, boolean sign) {
        // an Android package has no mimetype entry
    }

    @Override
    protected void addEntry(String path, byte[] data, boolean compress, boolean sign) throws IOException {
        // The compression and signing flags are ignored: every application entry becomes an asset,
        // and the build decides how it is stored.
        write("src/main/assets/" + path, data);
    }

    @Override
    public void finalizeSig() {
        // the built bundle is signed by the packager
    }

    private void write(String path, byte[] data) throws IOException {
        File file = new File(m_gradleFolder, path);
        // Comparing canonical paths rejects paths such as "../x" that would leave the project; the
        // separator keeps a sibling folder with a longer name from passing.
        if (!file.getCanonicalPath().startsWith(m_gradleFolder.getCanonicalPath() + File.separator))
            throw new IOException("Not a path inside the build project: " + path);
        file.getParentFile().mkdirs();
        // An existing file at the path is overwritten, so a later entry with the same path wins.
        Files.write(file.toPath(), data);
    }

    public void setTargetPlatform(String platform) {
        m_targetPlatform = platform;
    }

    public void addApplicationDescriptorFile(File descriptor) throws IOException {
        // close needs this descriptor for the application id and version; without it the project
        // is discarded.
        m_applicationDescriptor = new ApplicationDescriptor(descriptor);
    }

    // The files themselves come through addFile
    public void setSources(SortedMap<String, File> sources) {
    }

    public void setAndroidDeviceSDK(AndroidDeviceSDK sdk) {
        m_sdk = sdk;
    }

    public boolean checkAndroidDeviceSDK() {
        // True once an SDK has been set; close writes no build files without one.
        return m_sdk != null;
    }

    // An extension's file; the platform is "" for the extension's own files
    public void addExtensionFile(String extensionId, String platform, String name, InputStream in) throws IOException {
        // With id "com.x", platform "Android-ARM" and name "lib.so" the file goes to
        // src/main/assets/META-INF/APP/extensions/com.x/Android-ARM/lib.so; the whole stream is
        // read into memory and is not closed here.
        write("src/main/assets/" + EXTENSIONS + extensionId + "/" + (platform.isEmpty() ? "" : platform + "/") + name, in.readAllBytes());
    }

    // An Android resource of an extension or of one of its resource packages
    public void addExtensionResourceFile(String extensionIdOrPackage, String path, InputStream in) throws IOException {
        // All extensions share src/main/res, so two resources with the same path overwrite each
        // other.
        write("src/main/res/" + path, in.readAllBytes());
    }

    public void addResourceDir(File dir) {
        try {
            // The folder's contents, not the folder itself, are merged into src/main/res.
            Utils.copyFolders(dir, new File(m_gradleFolder, "src/main/res"));
        } catch (IOException e) {
            // A failed copy is only logged, so packaging goes on without those resources.
            DebugFile.log(dir + ": " + e + "\n");
        }
    }

    public void addExtensionRepository(String url) {
        // Repeated repository URLs are dropped; dependencies below are kept as given, duplicates
        // included.
        if (!m_repositories.contains(url))
            m_repositories.add(url);
    }

    public void addExtensionDependency(String dependency) {
        m_dependencies.add(dependency);
    }

    public void setExtensionsJars(File[] jars) throws IOException {
        for (File jar : jars)
            Utils.copyTo(jar, new File(m_gradleFolder, "libs/" + jar.getName()));
    }

    // Native libraries lie in folders named after their ABI
    public void setExtensionsLibs(File[] libs) throws IOException {
        for (File lib : libs)
            Utils.copyTo(lib, new File(m_gradleFolder, "src/main/jniLibs/" + lib.getParentFile().getName() + "/" + lib.getName()));
    }

    public void setConfigType(String config) {
        m_configType = config;
    }

    public String getConfigType() {
        return m_configType;
    }

    public void setSigningOptions(UCF.SigningOptions options) {
        m_signingOptions = options;
    }

    public void setForOutgoingDebuggingConnection(String host, int port) {
        // These settings are only collected here; close writes them into the assets as
        // debug.properties.
        m_debugSettings.setProperty("debugger", host + ":" + port);
    }

    public void setForIncomingDebuggerConnection(int port) {
        m_debugSettings.setProperty("listen", String.valueOf(port));
    }

    public void setPreloadSWFPath(String path) {
        m_debugSettings.setProperty("preloadSWF", path);
    }

    public void setAIRDownloadURL(String url) {
        m_debugSettings.setProperty("runtimeDownloadURL", url);
    }

    // Writes the manifest and the build files; the packager removes the project when it closes
    @Override
    public void close() throws IOException {
        if (m_closed || m_gradleFolder == null)
            return;
        // Set before any writing, so a close that fails partway is not run again.
        m_closed = true;
        if (m_packager != null)
            m_packager.addFileForCleanup(m_gradleFolder);
        if (m_applicationDescriptor == null || m_sdk == null) {
            cleanGradleFolder(); // a conversion, or packaging that stopped before it began
            return;
        }
        if (!m_debugSettings.isEmpty()) {
            try (OutputStream out = new FileOutputStream(new File(m_gradleFolder, "src/main/assets/debug.properties"))) {
                // Properties.store escapes the values in the properties format; the file is
                // written only when at least one debug setting was given.
                m_debugSettings.store(out, null);
            }
        }
        // The descriptor id gets an "air." prefix: "com.example.game" becomes
        // "air.com.example.game", used as both the Gradle namespace and the applicationId.
        String id = "air." + m_applicationDescriptor.id();
        // Without a version number the project falls back to "1.0.0", whose versionCode below is
        // 1000000.
        String version = m_applicationDescriptor.versionNumber() != null ? m_applicationDescriptor.versionNumber() : "1.0.0";
        write("src/main/AndroidManifest.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\">\n"
            + "    <application android:label=\"" + m_applicationDescriptor.id() + "\" android:hasCode=\"true\"/>\n"
            + "</manifest>\n").getBytes(StandardCharsets.UTF_8));
        write("settings.gradle", "rootProject.name = 'app'\n".getBytes(StandardCharsets.UTF_8));
        // The properties format treats a backslash as an escape, so each one in a Windows path is
        // doubled: C:\sdk is written as C:\\sdk.
        write("local.properties", ("sdk.dir=" + m_sdk.getFolder().getAbsolutePath().replace("\\", "\\\\") + "\n").getBytes(StandardCharsets.UTF_8));
        // google() and mavenCentral() are always listed; extension repositories follow them in the
        // order they were first added.
        StringBuilder gradle = new StringBuilder("plugins { id 'com.android.application' }\n\nrepositories {\n    google()\n    mavenCentral()\n");
        for (String url : m_repositories)
            gradle.append("    maven { url '").append(url).append("' }\n");
        // compileSdk and targetSdk are both the SDK's chosen API level, and versionCode comes from
        // getVersionNumber: versionName "2.3.4" gives versionCode 2003004.
        gradle.append("}\n\nandroid {\n    namespace '").append(id).append("'\n    compileSdk ").append(m_sdk.getAPILevel())
            .append("\n    defaultConfig {\n        applicationId '").append(id).append("'\n        minSdk ").append(MIN_SDK).append("\n        targetSdk ")
            .append(m_sdk.getAPILevel()).append("\n        versionCode ").append(Utils.getVersionNumber(version))
            .append("\n        versionName '").append(version).append("'\n");
        // When AABPackager maps the target platform to a folder name, the build is limited to that
        // ABI; otherwise no abiFilters line is written.
        String abi = m_targetPlatform == null ? null : AABPackager.getPlatformFolder(m_targetPlatform);
        if (abi != null)
            gradle.append("        ndk { abiFilters '").append(abi).append("' }\n");
        gradle.append("    }\n");
        if (m_signingOptions != null) {
            UCF.SigningOptions o = m_signingOptions;
            // The key store path is made absolute because the build runs from the project folder;
            // the key password falls back to the store password, as in APKSigner.loadKey. Only the
            // release build type uses this signing config.
            gradle.append("    signingConfigs {\n        release {\n            storeFile file('").append(new File(o.keyStoreFile).getAbsolutePath())
                .append("')\n            storeType '").append(o.storeType).append("'\n            storePassword '").append(o.storePass)
                .append("'\n            keyAlias '").append(o.alias).append("'\n            keyPassword '").append(o.keyPass != null ? o.keyPass : o.storePass)
                .append("'\n        }\n    }\n    buildTypes { release { signingConfig signingConfigs.release } }\n");
        }
        // Jars and AARs in libs come in through fileTree, then each collected dependency
        // coordinate gets its own implementation line.
        gradle.append("}\n\ndependencies {\n    implementation fileTree(dir: 'libs', include: ['*.jar', '*.aar'])\n");
        for (String dependency : m_dependencies)
            gradle.append("    implementation '").append(dependency).append("'\n");
        write("build.gradle", gradle.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    // Runs the build host (gradle, found on the PATH) in the project; returns the bundle or APK it built
    public String buildGradle() throws IOException {
        boolean apk = m_configType.equals("apk");
        // gradle is looked up on the PATH; -p points it at the project, which close must already
        // have written.
        List<String> command = Arrays.asList("gradle", "-p", m_gradleFolder.getAbsolutePath(), apk ? "assembleRelease" : "bundleRelease");
        DebugFile.log("Building: " + String.join(" ", command) + "\n");
        // redirectErrorStream merges the error output into the standard output, so the single read
        // below drains all of it; reading before waitFor keeps the build from stalling on a full
        // pipe.
        Process build = new ProcessBuilder(command).directory(m_gradleFolder).redirectErrorStream(true).start();
        String log = new String(build.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            // A non-zero exit raises ADTException with code 14 and the full build log.
            if (build.waitFor() != 0)
                throw new ADTException("The Android build failed:\n" + log, 14);
        } catch (InterruptedException e) {
            throw new IOException("The Android build was interrupted");
        }
        // The folder follows the Android plugin's layout for the release variant; only files with
        // the matching extension are taken.
        File[] built = new File(m_gradleFolder, apk ? "build/outputs/apk/release" : "build/outputs/bundle/release")
            .listFiles((dir, name) -> name.endsWith(apk ? ".apk" : ".aab"));
        if (built == null || built.length == 0)
            throw new ADTException("The Android build gave no " + (apk ? "APK" : "bundle"), 14);
        // With several matches, the first one listFiles returns is used.
        return built[0].getAbsolutePath();
    }

    // Signs the built bundle in place with the key of an Android key store (a JAR signature)
    public void jarSign(String file, UCF.SigningOptions options) throws UsageError, GeneralSecurityException, IOException {
        KeyStore.PrivateKeyEntry key = APKSigner.loadKey(options);
        // The signed copy is written beside the bundle and then moved over it, so the given path
        // ends up holding the signed bundle.
        File signed = new File(file + ".signed");
        // The signer name "SIGNER" sets the names of the signature entries added under META-INF.
        AABSignedFile.sign(key.getPrivateKey(), key.getCertificateChain(), "SIGNER", new File(file), signed);
        Files.move(signed.toPath(), new File(file).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
