/*
 * Command-line front end that extends the container tool: doPackage claims -package and -sign
 * commands that carry -target and hands all others to the inherited handling. For its own targets
 * it reads the arguments strictly in order, builds the packager the target needs, and stores it so
 * that getPackager and the final close reach it. It also maps each failure type to an exit code.
 * The ane target is handled inline, bundle and aab through their own methods, and parseExtension
 * reads the per-platform file groups of an extension.
 */
package com.adobe.air;

import com.adobe.air.apk.AABPackager;
import com.adobe.air.nai.AppBundlePackager;
import com.adobe.argv.Arguments;
import com.adobe.argv.UsageError;
import com.adobe.ucf.Packager;
import com.adobe.ucf.UCF;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.Arrays;

// The packaging front end: the container tool's commands, and packages built by a target's packager.
public class PackageTool extends UCF {
    protected static final String ARG_TARGET = "-target";
    protected static final String ARG_SIGN = "-sign";
    protected static final String TARGET_EXTENSION = "ane";
    protected static final String TARGET_BUNDLE = "bundle";
    protected static final String TARGET_BUNDLE_CMD = "bundle-cmd";
    protected static final String TARGET_AAB = "aab";

    private ADTPackager m_packager;

    public static void main(String[] args) {
        System.exit(new PackageTool().doPackage(args));
    }

    @Override
    protected Packager getPackager() {
        // The inherited packager is used before a target packager is chosen.
        return m_packager != null ? m_packager : super.getPackager();
    }

    @Override
    protected void printUsage() {
        super.printUsage();
        System.err.println("-package [<signing options>] -target ane <output> <extension descriptor> -swc <swc>"
                + " {-platform <name> [-platformoptions <file>] [<file or folder> ...] [-C <folder> <file or folder> ...]}");
        System.err.println("-sign <signing options> -target ane <unsigned package> <output>");
        System.err.println("-package [<signing options>] -target bundle|bundle-cmd [-arch x86_64|arm64] <output>"
                + " <app descriptor> <file or folder> ... [-C <folder> <file or folder> ...]");
        System.err.println("-sign <signing options> -target bundle <bundle> <output>");
        System.err.println("-package [<signing options>] -target aab [<bundle signing options>] [-configuration aab|apk|<other>] [-arch <arch>]"
                + " [-platformsdk <Android SDK>] [-extdir <folder>]... <output> (<app descriptor> <file or folder> ... | <.airi or .air file> | <.aab file>)");
    }

    @Override
    protected int doPackage(String[] args) {
        // The contains test runs first, so an empty argument array goes to the container tool
        // instead of failing on args[0].
        if (!Arrays.asList(args).contains(ARG_TARGET) || !(args[0].equals(ARG_PACKAGE) || args[0].equals(ARG_SIGN)))
            return super.doPackage(args);
        this.args = new Arguments(args);
        try {
            boolean resign = this.args.accept().equals(ARG_SIGN);
            // Signing options are read only here, right after the command word: always for -sign,
            // and for -package only when a store type comes next; without them an ane package is
            // built unsigned.
            SigningOptions options = resign || this.args.peek(ARG_STORETYPE) ? cacheSigningOptions() : null;
            this.args.accept(ARG_TARGET);
            String target = this.args.accept();
            if (target.equals(TARGET_BUNDLE) || target.equals(TARGET_BUNDLE_CMD)) {
                packageBundle(target.equals(TARGET_BUNDLE_CMD), resign, options);
                return 0;
            }
            // -sign with target aab is not handled here and ends as an unknown target.
            if (target.equals(TARGET_AAB) && !resign) {
                packageAAB(options);
                return 0;
            }
            if (!target.equals(TARGET_EXTENSION))
                throw new UsageError("Unknown target " + target);
            ANEPackager packager = new ANEPackager();
            m_packager = packager;
            // When re-signing, the unsigned input comes before the output path.
            if (resign)
                packager.setIntermediateFile(new File(this.args.accept()));
            packager.setOutput(new File(this.args.accept()));
            if (options != null)
                processSigningOptions(packager, options);
            if (!resign)
                parseExtension(packager);
            this.args.done();
            if (options == null)
                packager.createIntermediate();
            else
                packager.createPackage();
            return 0;
        } catch (UsageError ue) {
            System.err.println(ue.getMessage());
            printUsage();
            return ue.getExitCode();
        } catch (IllegalArgumentException | InvalidInputException e) {
            System.err.println(e.getMessage());
            return UsageError.USAGE;
        } catch (ADTException e) {
            System.err.println("Error: " + e.getMessage());
            return e.getExitCode();
        } catch (GeneralSecurityException e) {
            System.err.println(e.getMessage());
            return ERROR_CODE_SIGN;
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
            e.printStackTrace();
            return 5;
        } finally {
            // Runs for every outcome of a target command, closing the target packager once one is
            // set and the inherited one otherwise.
            getPackager().close();
        }
    }

    // A desktop bundle: the signing options name the code-signing identity, they open no key store here
    private void packageBundle(boolean cmdLine, boolean resign, SigningOptions options) throws Exception {
        AppBundlePackager packager = new AppBundlePackager();
        m_packager = packager;
        packager.setCommandLine(cmdLine);
        // Options are matched only when they are the next word, so -arch must come right after the
        // target.
        String arch = option("-arch");
        if (arch != null)
            packager.setArch(arch);
        // For a re-sign, the existing bundle path precedes the output, and no descriptor or files
        // are read.
        if (resign)
            packager.setIntermediateFile(new File(this.args.accept()));
        packager.setOutput(new File(this.args.accept()));
        packager.setSigningOptions(options);
        if (!resign) {
            packager.setApplicationDescriptor(new File(this.args.accept()));
            parseFileArguments();
        }
        this.args.done();
        packager.createPackage();
    }

    // An Android App Bundle, its build project, or (from a bundle) a universal APK; the signing options
    // after the target open the Android key store, those before it add the package signature
    private void packageAAB(SigningOptions options) throws Exception {
        AABPackager packager = new AABPackager();
        m_packager = packager;
        // Since option only looks at the next word, the optional parts must appear in this order:
        // key store, -configuration, -arch, -platformsdk, then any number of -extdir.
        if (this.args.peek(ARG_STORETYPE))
            packager.setSigningOptions(cacheSigningOptions());
        String configuration = option("-configuration");
        if (configuration != null)
            packager.setPackageConfiguration(configuration);
        String arch = option("-arch");
        if (arch != null)
            packager.setArch(arch);
        // The SDK folder is read here but applied only after the input has been set.
        String sdk = option("-platformsdk");
        for (String dir; (dir = option("-extdir")) != null; )
            packager.addExtensionDir(new File(dir));
        packager.setOutput(new File(this.args.accept()));
        if (options != null)
            processSigningOptions(packager, options);
        File input = new File(this.args.accept());
        // The input kind follows from its file name ending; any other name is taken as an
        // application descriptor followed by the files to package.
        if (input.getName().endsWith(".aab"))
            packager.setInput(input);
        else if (input.getName().endsWith(".airi"))
            packager.setAIRIFile(input);
        else if (input.getName().endsWith(".air"))
            packager.setAIRFile(input);
        else {
            packager.setApplicationDescriptor(input);
            parseFileArguments();
        }
        if (sdk != null)
            packager.setDeviceSDKDirectory(new File(sdk));
        this.args.done();
        packager.createPackage();
    }

    // The value after the option word when the option comes next, else null
    private String option(String name) throws UsageError {
        if (!this.args.peek(name))
            return null;
        // Consumes the option word, then returns the word after it as the value.
        this.args.accept();
        return this.args.accept();
    }

    private void parseExtension(ANEPackager packager) throws UsageError {
        packager.setExtensionDescriptor(new File(this.args.accept()));
        this.args.accept("-swc");
        packager.setSWC(new File(this.args.accept()));
        // Each remaining group begins with -platform and its name, optionally followed by
        // -platformoptions, then its files.
        while (this.args.peek()) {
            this.args.accept("-platform");
            String platform = this.args.accept();
            if (!packager.isSupportedPlatform(platform))
                throw new UsageError("Unknown platform " + platform + ", not one of " + packager.supportedPlatforms());
            String platformOptions = option("-platformoptions");
            if (platformOptions != null)
                packager.setPlatformExtensionDescriptor(new File(platformOptions), platform);
            // The root resets to the working folder for each platform, and -C changes it for the
            // files after it in the same group; in -platform X a.txt -C out b.txt, a.txt is rooted
            // at the working folder and b.txt at out.
            File root = cwd;
            while (this.args.peek() && !this.args.peek("-platform")) {
                if (this.args.peek(ARG_CHANGE_DIR)) {
                    this.args.accept();
                    root = new File(this.args.accept());
                } else {
                    packager.addExtensionFileOrDir(new File(this.args.accept()), root, platform);
                }
            }
        }
    }
}
