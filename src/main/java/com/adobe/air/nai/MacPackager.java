package com.adobe.air.nai;

import com.adobe.air.ApplicationDescriptor;
import com.adobe.air.ApplicationPackager;
import com.adobe.air.InvalidInputException;
import com.adobe.air.SDKDamagedException;
import com.adobe.air.Utils;
import com.adobe.ucf.UCF;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

// Desktop bundles: the application's files go to the bundle's resources, then the subclass assembles
// the runtime and launcher from the SDK, signs with the platform's code-signing tool and moves the
// finished folder onto the output.
public abstract class MacPackager extends ApplicationPackager {
    public static final String PLATFORM_X86_64 = "MacOS-x86-64";
    public static final String PLATFORM_ARM64 = "MacOS-ARM64";
    // The application descriptor's content must be packaged, a SWF or an HTML page, with a version number
    protected static final ApplicationDescriptor.ValidationParams BUNDLE_VALIDATION_PARAMS =
        new ApplicationDescriptor.ValidationParams("bundle", "extendedDesktop", new String[] { ".swf", ".html" }, true, true);
    // The SDK's bundle template, copied first for a bundle with a user interface
    static final String TEMPLATE = "Template.app";

    protected File m_conversionOutput;
    protected String m_appName;
    protected boolean m_cmdLine;
    protected UCF.SigningOptions m_nativeSigningOptions;
    protected UCF.SigningOptions m_mainSigningOptions;

    protected MacPackager(boolean bothCaptiveAndBundle) {
        this("bundle", bothCaptiveAndBundle);
    }

    protected MacPackager(String leafName, boolean bothCaptiveAndBundle) {
        super(leafName, PLATFORM_X86_64, ALLOW_APP_BUNDLED_EXTENSIONS, ALLOW_DEVICE_BUNDLED_EXTENSIONS);
        setStream(new BundleOutputStream());
    }

    public void setCommandLine(boolean cmdLine) {
        m_cmdLine = cmdLine;
    }

    // The code-signing identity (alias) for building, and for re-signing with its key store type
    public void setSigningOptions(UCF.SigningOptions options) {
        m_nativeSigningOptions = options;
        m_mainSigningOptions = options;
    }

    @Override
    public void setArch(String arch) {
        m_targetPlatform = "arm64".equals(arch) ? PLATFORM_ARM64 : PLATFORM_X86_64;
    }

    protected File getNAISDKLibDir() {
        return new File(Utils.getSDKLibDir(), "nai/lib");
    }

    // Copies a file or tree as `cp -a` does: into dst when dst is a folder, keeping links and modes
    protected void copyWithPermissions(File src, File dst) throws IOException {
        Utils.copyFolders(src, dst.isDirectory() ? new File(dst, src.getName()) : dst, false);
    }

    // Moves the frameworks of packaged extensions into the bundle's Frameworks folder
    protected void moveANEFrameworks(File bundle) throws IOException {
        File extensions = new File(bundle, m_cmdLine ? "META-INF/APP/extensions" : "Contents/Resources/META-INF/APP/extensions");
        File[] found = extensions.isDirectory() ? extensions.listFiles() : new File[0];
        for (File ext : found)
            for (File platform : new File(ext, "META-INF/ANE").listFiles(File::isDirectory))
                for (File framework : platform.listFiles((d, n) -> n.endsWith(".framework"))) {
                    File to = new File(bundle, (m_cmdLine ? "" : "Contents/") + "Frameworks/" + framework.getName());
                    Utils.copyFolders(framework, to, false);
                    Utils.deleteAll(framework);
                }
    }

    protected abstract void assembleInternalFiles() throws IOException, SDKDamagedException;

    protected abstract void signInternalFiles() throws IOException, SDKDamagedException, GeneralSecurityException;

    protected abstract void createFinalPackage() throws IOException, SDKDamagedException;

    protected abstract void signFinalPackage() throws IOException, SDKDamagedException, GeneralSecurityException;

    protected abstract void finalizePackage() throws IOException;

    protected abstract void conversionFail(String msg) throws IOException;

    @Override
    public void createPackage() throws GeneralSecurityException, InvalidInputException, IOException {
        File out = getOutput().getAbsoluteFile();
        m_sign = false;
        m_appName = out.getName().replaceFirst("\\.app$", "");
        m_conversionOutput = new File(out.getParentFile(), out.getName() + ".tmp");
        Utils.deleteAll(m_conversionOutput);
        m_conversionOutput.mkdirs();
        addFileForCleanup(m_conversionOutput);
        if (!m_cmdLine) {
            File template = new File(getNAISDKLibDir(), TEMPLATE);
            if (!template.isDirectory())
                throw new SDKDamagedException(template.getPath());
            Utils.copyFolders(template, m_conversionOutput, false);
        }
        getStream().setOutput(m_cmdLine ? m_conversionOutput : new File(m_conversionOutput, "Contents/Resources"));
        super.createPackage();
        assembleInternalFiles();
        signInternalFiles();
        createFinalPackage();
        if (m_nativeSigningOptions != null)
            signFinalPackage();
        finalizePackage();
    }

    // The bundle folder itself is the result; there is no temporary file to rename
    @Override
    public void renameOutput() {
    }
}
