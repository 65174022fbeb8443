package com.adobe.air;

import com.adobe.air.apk.APKOutputStream;
import com.adobe.air.ipa.IPAOutputStream;
import com.adobe.air.ipa.IPAUtils;
import com.adobe.air.validator.DescriptorValidationException;
import com.adobe.ucf.UCFOutputStream;
import com.adobe.ucf.Utils.OutputEater;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ApplicationPackager extends ADTPackager {
    protected static final boolean ALLOW_APP_BUNDLED_EXTENSIONS = true;
    protected static final boolean ALLOW_DEVICE_BUNDLED_EXTENSIONS = true;
    protected Listener m_listener;
    protected File m_applicationDescriptorFile;
    protected ApplicationDescriptor m_applicationDescriptor = null;
    protected File m_airiFile;
    protected File m_airFile;
    protected boolean m_debug = false;
    protected boolean m_assetsCar = false;
    protected File m_runtimeDir = null;
    protected File m_frameworkBinaryFile = null;
    protected String m_targetPlatform = decodeString(18720, -14775); //$NON-NLS-1$
    protected String m_frameworkBinaryPath = null;
    protected boolean m_isFrameworkDirectory = false;
    protected String m_currentFrameworkDirectory = null;
    private String frameworkId = null;
    private List<File> m_availableExtensions = new LinkedList<File>();
    private List<ANEFile> m_extensions = new LinkedList<ANEFile>();
    private boolean m_allowAppBundledExtensions;
    private boolean m_allowDeviceBundledExtensions;

    protected ApplicationPackager(String package_name, String target_platform, boolean allow_app_bundled_extensions, boolean allow_device_bundled_extensions) {
        super(package_name);
        this.m_allowAppBundledExtensions = allow_app_bundled_extensions;
        this.m_allowDeviceBundledExtensions = allow_device_bundled_extensions;
        this.m_targetPlatform = target_platform;

        if (IPAUtils.getTargetPlatform().equals(decodeString(18700, 28239))) {
            this.m_targetPlatform = decodeString(18745, 8895); //$NON-NLS-1$
        }
    }

    @Override
    public void createPackage() throws GeneralSecurityException, InvalidInputException, IOException {
        Tracker.initialize();
        reportProgress(0);

        if (this.getOutput() == null) {
            throw new IllegalStateException(decodeString(18698, 2209)); //$NON-NLS-1$
        }

        if (m_airFile == null && m_airiFile == null
                && (m_applicationDescriptorFile == null || this.getSources().isEmpty())) {
            throw new IllegalStateException(decodeString(18712, 17995)); //$NON-NLS-1$
        }

        getADTStream().setPackager(this);

        if (!this.getSources().isEmpty()) {

            validateApplicationDescriptor();

            if (getApplicationDescriptor() != null) {
                Tracker.applicationId = getApplicationDescriptor().id();
            }

            processExtensions();

            addSpecialFiles();

            validateExtensionSignatures();

            addExtensions();

            getStream().setApplicationXmlFile(m_applicationDescriptorFile);

            if (m_targetPlatform == decodeString(18707, -15531)
                    || m_targetPlatform == decodeString(18701, -23772)
                    || m_targetPlatform == decodeString(18754, -1393)
                    || m_targetPlatform == decodeString(18762, -7841)) {
                for (String key : this.getSources().keySet()) {
                    String[] keys = key.split("/");

                    File file = this.getSources().get(key);

                    if (key.equals(decodeString(18761, 25585))) {
                            m_assetsCar = true;
                    }
                    
                    if(key.contains(decodeString(18752, 13729))){
                        if (!key.equals(decodeString(18752, 13729)) &&
                                ((IPAOutputStream)getStream()).getConfigType().equals(decodeString(18692, -12118))){ 
                            System.out.println(decodeString(18740, 22378));
                        }
                    }

                    if (key.contains(decodeString(18721, 6060)) && key.contains(decodeString(18727, -12051))) {
                        // close a pending framework, then sign this file on its own
                        if (m_frameworkBinaryFile != null) {
                            getStream().finalizeFrameworkSig(m_frameworkBinaryPath,
                                    m_frameworkBinaryFile, m_currentFrameworkDirectory);
                            m_currentFrameworkDirectory = null;
                            m_isFrameworkDirectory = false;
                        }
                        m_frameworkBinaryFile = file;
                        m_frameworkBinaryPath = key;
                        getStream().finalizeFrameworkSig(m_frameworkBinaryPath,
                                m_frameworkBinaryFile, m_currentFrameworkDirectory);
                        m_frameworkBinaryFile = null;
                        m_frameworkBinaryPath = null;
                        continue;
                    }

                    if (m_currentFrameworkDirectory != null) {
                        if (!key.contains(m_currentFrameworkDirectory)) {
                            //finalize previous sig
                            getStream().finalizeFrameworkSig(m_frameworkBinaryPath,
                                    m_frameworkBinaryFile, m_currentFrameworkDirectory);
                            m_isFrameworkDirectory = false;
                            m_currentFrameworkDirectory = null;
                        }
                    }
                    //check if we are entering a framework directory
                    if (key.contains(decodeString(18763, -29829)) && !m_isFrameworkDirectory) {
                        m_isFrameworkDirectory = true;
                        String[] parsedValues = key.split("/");
                        for (String keyValue : parsedValues) {
                            if (keyValue.contains(decodeString(18691, 899))) {
                                m_currentFrameworkDirectory = keyValue;
                                break;
                            }
                        }
                    }
                    if (m_currentFrameworkDirectory != null) {
                        if (!key.contains(m_currentFrameworkDirectory)) {
                            getStream().finalizeFrameworkSig(m_frameworkBinaryPath,
                                    m_frameworkBinaryFile, m_currentFrameworkDirectory);
                            m_isFrameworkDirectory = false;
                            m_currentFrameworkDirectory = null;
                            continue;
                        }
                    }
                    if (m_isFrameworkDirectory) {
                        if (keys.length < 2) {
                            throw new InvalidInputException(decodeString(18730, 4741));
                        }
                        if (keys[keys.length - 2].contains(decodeString(18691, 899)) 
                                && keys[keys.length - 2].contains(keys[keys.length -1])) {
                            //we've hit our binary starting point
                            m_frameworkBinaryFile = file;
                            m_frameworkBinaryPath = key;
                            continue;
                        }
                    }
                    if (m_currentFrameworkDirectory != null
                            && (key.contains(decodeString(18733, -104))
                            || key.contains(decodeString(18717, 9948))
                            || key.contains(decodeString(18737, -25666)))
                            && key.contains(m_currentFrameworkDirectory)
                            && m_isFrameworkDirectory) {
                        continue;
                    }
                    String pListLocation = m_currentFrameworkDirectory + decodeString(18739, 19189);
                    if (key.contains(pListLocation) && m_isFrameworkDirectory) {

                        try {
                            RandomAccessFile tempRAF = new RandomAccessFile(file, "r"); //$NON-NLS-1$
                            byte[] tempData = new byte[8];
                            tempRAF.read(tempData);
                            tempRAF.seek(0);
                            byte[] fileBytes = new byte[(int) tempRAF.length()];
                            tempRAF.readFully(fileBytes);

                            String fileHdr = new String(tempData);

                            try {
                                tempRAF.close();

                                if (fileHdr.startsWith(decodeString(18747, 25735))) {
                                    PListParser.parse(fileBytes);
                                    frameworkId = PListParser.identifier;
                                }
                            } catch (Exception e) {
                                throw e;
                            }
                        } catch (Exception e) {
                            throw new InvalidInputException(decodeString(18724, -15599));
                        }
                        // fall back to scanning the plist as text for the identifier
                        if (frameworkId == null) {
                            boolean tagFound = false;
                            BufferedReader br = new BufferedReader(new FileReader(file));
                            String line = "";
                            while ((line = br.readLine()) != null) {
                                if (tagFound) {
                                    frameworkId = line.split(">")[1].split("<")[0];
                                    break;
                                } else if (line.contains(decodeString(18767, 20097))) {
                                    tagFound = true;
                                    continue;
                                }
                            }
                            br.close();
                        }
                        getStream().setFrameworkIdentifier(frameworkId);
                    }
                    if (validateAssetFile(getApplicationDescriptor(), key)) {
                        if(key.equals(decodeString(18703, -29421))){
                            key = decodeString(18744, 27065);
                        }
                        if(key.equals(decodeString(18715, -741))){
                            key = decodeString(18765, 20118);
                        }
                        getStream().addFile(file, key, m_sign);
                    }
                }
            } else {
                for (String key : this.getSources().keySet()) {
                    File file = this.getSources().get(key);
                    if (validateAssetFile(getApplicationDescriptor(), key)) {
                        getStream().addFile(file, key, m_sign);
                    }

                }
            }
            if(m_currentFrameworkDirectory != null){
                //finalize framework handling
                getStream().finalizeFrameworkSig(m_frameworkBinaryPath, 
                        m_frameworkBinaryFile, m_currentFrameworkDirectory);
                m_isFrameworkDirectory = false;
                m_currentFrameworkDirectory = null;
            }
        } else {
            ZipFile airiZip;
            String zipPath;

            if (m_airiFile != null) {
                airiZip = new ZipFile(m_airiFile);
                zipPath = decodeString(18760, -20320);
            } else {
                if (m_airFile != null) {
                    airiZip = new ZipFile(m_airFile);
                    zipPath = decodeString(18729, 11269);
                } else {
                    throw new IllegalStateException(decodeString(18750, -29693));
                }
            }

            getADTStream().addMimeTypeFile(getMimetype(), true);
            getADTStream().addAIRFile(airiZip, zipPath, m_targetPlatform, null);
            m_applicationDescriptor = getADTStream().getApplicationDescriptor();
            if (getApplicationDescriptor() != null) {
                Tracker.applicationId = getApplicationDescriptor().id();
            }

            airiZip.close();
        }

        if (getStream() instanceof IPAOutputStream) {
            if (((IPAOutputStream) getStream()).getConfigType().equals(decodeString(18731, 1369))) {
                if (!m_assetsCar) {
                   System.out.println(decodeString(18736, -16080));
                }
            }
        }
        if (m_sign) {
            getStream().finalizeSig();
        }

        getStream().close();

        this.renameOutput();

        reportProgress(100);

        // only APK and AIR outputs are reported to the tracker
        boolean trackerEnabled = true;
        UCFOutputStream out = getStream();
        String package_version = new String(""); //$NON-NLS-1$
        String package_id = new String(""); //$NON-NLS-1$

        if (out instanceof APKOutputStream) {
            ApplicationDescriptor desc = ((APKOutputStream) out).getApplicationDescriptor();
            if (desc != null) {
                package_id = desc.id();
            }
            package_version = ((APKOutputStream) out).getVersionPrefix()
                    + "." + ((APKOutputStream) out).getVersionSuffix();
        } else {
            if (out instanceof AIROutputStream) {
                ApplicationDescriptor desc = ((AIROutputStream) out).getApplicationDescriptor();
                if (desc != null) {
                    package_id = desc.id();
                }

                if (m_sign) {
                    package_version = decodeString(18746, -17311);
                } else {
                    package_version = decodeString(18757, 5443);
                }
            } else {
                trackerEnabled = false;
            }
        }

        if (trackerEnabled) {
            if (!Tracker.isDisabled()) {

                Tracker t = new Tracker();
                t.track(package_id, package_version);
            }
        }
    }

    private void reportProgress(int progress) {
        if (m_listener != null) {
            m_listener.progress(progress, 100);
        }
    }

    protected void validateApplicationDescriptor() throws DescriptorValidationException {
        boolean transformNonSwf = false;
        if (IPAUtils.getTargetPlatform().equals(decodeString(18732, 19041))
                || IPAUtils.getTargetPlatform().equals(decodeString(18696, 9967))) {
            transformNonSwf = true;
        }
        boolean isAndroidTargetPlatform = m_targetPlatform.startsWith(decodeString(18758, 18092));
        if (m_applicationDescriptorFile != null) {
            m_applicationDescriptor = new ApplicationDescriptor(m_applicationDescriptorFile, m_validate,
            		transformNonSwf,
            		isAndroidTargetPlatform);
        }

        if (m_applicationDescriptor != null) {
            getApplicationDescriptor().validate(getValidationParams(m_applicationDescriptor), this.getSources());
        }
    }

    protected abstract ApplicationDescriptor.ValidationParams getValidationParams(ApplicationDescriptor m_applicationDescriptor);

    protected void processExtensions() throws IOException, DescriptorValidationException, InvalidInputException {
        processAirExtensionPath();

        Set<String> requiredExtensions = m_applicationDescriptor.getRequiredExtensions();
        if (requiredExtensions == null || requiredExtensions.size() == 0) {
            return;
        }
        if (!m_allowAppBundledExtensions && !m_allowDeviceBundledExtensions) {
            throw new InvalidInputException(decodeString(18728, -14415)); //$NON-NLS-1$
        }

        int root_swf_version = m_applicationDescriptor.getApplicationRootSWFVersion(this.getSources());
        int descriptor_min_for_extensions = ApplicationDescriptor.getAPIVersionForNSURI(m_applicationDescriptor.getNamespaceURI());

        for (String requiredExtension : requiredExtensions) {
            // search for the extension in the air extension path
            boolean foundIt = false;
            for (File availableExtensionFile : m_availableExtensions) {
                ANEFile availableExtension = new ANEFile(availableExtensionFile);
                if (requiredExtension.equals(availableExtension.id())) {
                    boolean supports_target = availableExtension.supportsPlatform(this.m_targetPlatform, m_allowAppBundledExtensions, m_allowDeviceBundledExtensions);
                    boolean supports_default = availableExtension.supportsPlatform(ANEFile.DEFAULT_PLATFORM, m_allowAppBundledExtensions, m_allowDeviceBundledExtensions);

                    if (this.m_targetPlatform == decodeString(18711, -14076)
                            || supports_target
                            || supports_default) {
                        if (!supports_target) {
                            DebugFile.log(decodeString(18755, 25871) + requiredExtension + decodeString(18716, -31396)); //$NON-NLS-1$
                        }

                        // check descriptor's extension that is earlier or equal to what the extension ANE supports
                        if (descriptor_min_for_extensions < availableExtension.getDescriptor().getAPIVersionForExtensionNS()) {
                            throw new InvalidInputException(decodeString(18689, 21464) + requiredExtension + decodeString(18688, 28821) + availableExtension.getDescriptor().getNamespaceURI() + decodeString(18738, 394) + m_applicationDescriptor.getNamespaceURI()); //$NON-NLS-1$
                        }
                        // check that the application applicationVersion maxSWFversion is higher or equal to what the extension ANE supports
                        int extension_max_swf_version = availableExtension.getMaxSWFVersion(supports_target ? this.m_targetPlatform : ANEFile.DEFAULT_PLATFORM);
                        if (extension_max_swf_version > root_swf_version) {
                            throw new InvalidInputException(decodeString(18697, -27988) + requiredExtension + decodeString(18704, -3689) + extension_max_swf_version + decodeString(18709, 24126) + root_swf_version); //$NON-NLS-1$
                        }

                        m_extensions.add(availableExtension);
                        foundIt = true;
                        break;
                    }
                }

            }
            if (!foundIt) {
                throw new InvalidInputException(decodeString(18706, -25185) + requiredExtension + decodeString(18753, 13471)); //$NON-NLS-1$
            }
        }
    }

    private void validateExtensionSignatures() throws IOException, InvalidInputException {
        if (!validateExtensions()) {
            return;
        }

        for (ANEFile extension : m_extensions) {
            if (!extension.isSigned()) {
                throw new InvalidInputException(extension.getFile().getCanonicalPath() + decodeString(18705, -19987)); //$NON-NLS-1$
            }

            invokeANESignatureValidation(extension.getFile().getCanonicalPath());
        }
    }

    protected void addExtensions() throws IOException, DescriptorValidationException, InvalidInputException {
        for (ANEFile extension : m_extensions) {

            // for the packaged platform determine which platform folder to use
            boolean supports_target = extension.supportsPlatform(this.m_targetPlatform, m_allowAppBundledExtensions, m_allowDeviceBundledExtensions);
            String platform_to_look_for = supports_target ? this.m_targetPlatform : ANEFile.DEFAULT_PLATFORM;

            ANEFile.ZipEntryIterator zipEntries = extension.getFilesForPlatform(platform_to_look_for);
            ZipFile zipFile = zipEntries.getZipFile();
            CentralDirectoryReader directoryReader = new CentralDirectoryReader(zipFile);

            for (ZipEntry zipEntry : zipEntries) {
                String entryName = zipEntry.getName();

                if (!directoryReader.searchHeader(entryName)) {
                	throw new IOException(decodeString(18713, 13118) + entryName + decodeString(18766, -16502)); //$NON-NLS-1$
                }

                // copy the entry into the package together with its permissions
                getADTStream().addFileFromZipEntry(
                		zipEntry,
                		zipEntries.getZipFile(),
                		decodeString(18743, 16957) + extension.id() + "/" + zipEntry.getName(),
                		directoryReader.getPermissions());
            }
            if (directoryReader != null) {
            	directoryReader.close();
            }

        }
    }

    private void processAirExtensionPath()
            throws InvalidInputException {
        // read extension directories from the environment variable
        String envPath = System.getenv(decodeString(18748, 26024)); //$NON-NLS-1$
        if (envPath != null) {
            String[] envUrls = envPath.split(File.pathSeparator);
            for (String envUrl : envUrls) {
                envUrl = envUrl.trim();
                File extDir = new File(envUrl);
                if (extDir.exists() && extDir.isDirectory()) {
                    addExtensionDir(extDir);
                }

            }
        }
    }

    private void invokeANESignatureValidation(String aneFile) throws IOException, SDKDamagedException, InvalidInputException {
        String valueName = System.getProperty(decodeString(18751, -21395)); //$NON-NLS-1$
        boolean tool64Fix = valueName.startsWith(decodeString(18764, 3524)); //$NON-NLS-1$

        File ANEChecker = new File(Utils.getSDKLibDir()
                + File.separator
                + decodeString(18723, -5236)
                + File.separator
                + decodeString(18714, -5600)
                + File.separator
                + decodeString(18726, -24308)
                + (tool64Fix ? decodeString(18722, -632) : "")); //$NON-NLS-1$

        if (!ANEChecker.exists()) {
            throw new SDKDamagedException(ANEChecker.getPath());
        }

        ArrayList<String> command = new ArrayList<String>(6);

        command.add(ANEChecker.getAbsolutePath());

        if (m_runtimeDir != null) {
            command.add(decodeString(18756, -14605)); //$NON-NLS-1$
            command.add(m_runtimeDir.getAbsolutePath());
            if (!m_runtimeDir.exists()) {
                throw new InvalidInputException(decodeString(18734, 6674) + m_runtimeDir.getAbsolutePath()); //$NON-NLS-1$
            }
        } else {
            File runtimeDir = new File(Utils.getSDKLibDir().getParent(), decodeString(18690, -17356)); //$NON-NLS-1$
            if (!runtimeDir.exists()) {
                throw new SDKDamagedException(decodeString(18718, -365)); //$NON-NLS-1$
            }
        }

        command.add(decodeString(18749, -15691));//$NON-NLS-1$
        command.add(aneFile);

        if (DebugFile.isLogging()) {
            StringBuilder params = new StringBuilder();
            for (String param : command) {
                params.append(" ").append(param); //$NON-NLS-1$
            }
            DebugFile.log(decodeString(18699, -6310) + params.toString() + "\n"); //$NON-NLS-1$
        }

        try {

            Process checker = Utils.execSafely(null, command);

            ByteArrayOutputStream ByteArrayOutputStream = new ByteArrayOutputStream();
            ByteArrayOutputStream ErrorByteArrayOutputStream = new ByteArrayOutputStream();

            OutputEater stdout_eater = new OutputEater(checker.getInputStream(), ByteArrayOutputStream);
            OutputEater stderr_eater = new OutputEater(checker.getErrorStream(), ErrorByteArrayOutputStream);

            stdout_eater.start();
            stderr_eater.start();

            checker.waitFor();
            stdout_eater.join();
            stderr_eater.join();

            String outputMsg = ByteArrayOutputStream.toString(decodeString(18735, -77)) + " " + ErrorByteArrayOutputStream.toString(decodeString(18770, 1909)); //$NON-NLS-1$

            switch (checker.exitValue()) {
                case 0: // success
                    break;
                case 2:
                case 6:
                    throw new InvalidInputException(aneFile + decodeString(18694, -31090) + outputMsg); //$NON-NLS-1$
                default:
                    throw new InvalidInputException(decodeString(18695, -28357) + aneFile + decodeString(18725, 59) + checker.exitValue() + decodeString(18719, 18583) + outputMsg); //$NON-NLS-1$
            }
        } catch (InterruptedException exn) {
            throw new IOException(decodeString(18741, 20067)); //$NON-NLS-1$
        }
    }

    protected void setPackageConfiguration(String configuration) {

    }

    protected void setForOutgoingDebuggingConnection(String address, int port) throws IOException {

    }

    protected void setPreloadSWFPath(String path) {

    }

    protected void setForIncomingDebuggerConnection(int port) throws IOException {

    }

    protected void addSpecialFiles() throws IOException {
        getADTStream().addApplicationDescriptor(m_applicationDescriptor, m_sign);
    }

    public void setDebug(boolean debug) {
        this.m_debug = debug;
    }

    protected void setRuntimeDir(File runtimeDir) {
        this.m_runtimeDir = runtimeDir;
    }

    @Override
    public void setIntermediateFile(File _intermediateFile) {
        this.setAIRIFile(_intermediateFile);
    }

    public void setAIRIFile(File AIRIFile) {
        if (!getSources().isEmpty()) {
            throw new IllegalStateException(decodeString(18708, 1837)); //$NON-NLS-1$
        }
        this.m_airiFile = AIRIFile;
    }

    public void setAIRFile(File AIRFile) {
        if (!getSources().isEmpty()) {
            throw new IllegalStateException(decodeString(18702, 30147)); //$NON-NLS-1$
        }
        this.m_airFile = AIRFile;
    }

    /**
     * Adds a source file under a normalized relative path.
     * 
     * @param relative_path
     * @param f
     */
    @Override
    public void addSourceWithPath(File f, String relative_path) {
        if (m_airiFile != null) {
            throw new IllegalStateException(decodeString(18693, -3508)); //$NON-NLS-1$
        }
        if (relative_path.startsWith("/")) {
            throw new IllegalArgumentException(decodeString(18742, 30882)); //$NON-NLS-1$
        }
        relative_path = Utils.performPlatformUnicodePathNormalization(relative_path);
        super.addSourceWithPath(f, relative_path);
    }

    public void setApplicationDescriptor(File applicationXmlFile) {
        this.m_applicationDescriptorFile = applicationXmlFile;
    }

    public File getApplicationDescriptorFile() {
        return m_applicationDescriptorFile;
    }

    public File getRootSWFFile() {
        return getApplicationDescriptor().getValidator().getRootContentFile(this.getSources());
    }

    public void setDescriptor(File descriptor) {
        this.setApplicationDescriptor(descriptor);
    }

    public ApplicationDescriptor getApplicationDescriptor() {
        return this.m_applicationDescriptor;
    }

    public void setListener(Listener listener) {
        this.m_listener = listener;
        getADTStream().setListener(listener);
    }
    protected boolean validateAssetFile(ApplicationDescriptor descriptor, String asset) throws InvalidInputException {
        return true;
    }

    protected String getMimetype() {
        return null;
    }

    public void setDeviceSDKDirectory(File f) throws InvalidInputException {
    }

    public void setAIRDownloadURL(String url) {
    }

    public void setArch(String archName) {
    }

    public void addExtensionDir(File dir) throws InvalidInputException {
        if (!dir.exists()
                || !dir.isDirectory()) {
            throw new InvalidInputException(dir.getPath() + decodeString(18710, -6658)); //$NON-NLS-1$
        }
        File allFiles[] = dir.listFiles();
        for (File f : allFiles) {
            if (f.getName().endsWith(decodeString(18759, -13939))) //$NON-NLS-1$
            {
                this.m_availableExtensions.add(f);
            }
        }
    }

    public void setAllowAppBundledExtensions(boolean allowAppBundledExtensions) {
        this.m_allowAppBundledExtensions = allowAppBundledExtensions;
    }

    public void setAllowDeviceBundledExtensions(boolean allowDeviceBundledExtensions) {
        this.m_allowDeviceBundledExtensions = allowDeviceBundledExtensions;
    }

    public List<ANEFile> getExtensions() {
        return m_extensions;
    }

    private static String decodeString(int k1, int k2) {
        int index = (k1 ^ 0x4902) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] array = encodedStrings[index].toCharArray();
            int seed;
            switch (array[0] & 0xFF) {
            case 0:
                seed = 55;
                break;
            case 1:
                seed = 251;
                break;
            case 2:
                seed = 198;
                break;
            case 3:
                seed = 142;
                break;
            case 4:
                seed = 183;
                break;
            case 5:
                seed = 9;
                break;
            case 6:
                seed = 106;
                break;
            case 7:
                seed = 60;
                break;
            case 8:
                seed = 145;
                break;
            case 9:
                seed = 249;
                break;
            case 10:
                seed = 128;
                break;
            case 11:
                seed = 2;
                break;
            case 12:
                seed = 253;
                break;
            case 13:
                seed = 207;
                break;
            case 14:
                seed = 171;
                break;
            case 15:
                seed = 213;
                break;
            case 16:
                seed = 180;
                break;
            case 17:
                seed = 232;
                break;
            case 18:
                seed = 177;
                break;
            case 19:
                seed = 160;
                break;
            case 20:
                seed = 51;
                break;
            case 21:
                seed = 99;
                break;
            case 22:
                seed = 41;
                break;
            case 23:
                seed = 146;
                break;
            case 24:
                seed = 7;
                break;
            case 25:
                seed = 204;
                break;
            case 26:
                seed = 158;
                break;
            case 27:
                seed = 27;
                break;
            case 28:
                seed = 250;
                break;
            case 29:
                seed = 32;
                break;
            case 30:
                seed = 49;
                break;
            case 31:
                seed = 108;
                break;
            case 32:
                seed = 85;
                break;
            case 33:
                seed = 31;
                break;
            case 34:
                seed = 1;
                break;
            case 35:
                seed = 22;
                break;
            case 36:
                seed = 226;
                break;
            case 37:
                seed = 148;
                break;
            case 38:
                seed = 243;
                break;
            case 39:
                seed = 70;
                break;
            case 40:
                seed = 244;
                break;
            case 41:
                seed = 227;
                break;
            case 42:
                seed = 116;
                break;
            case 43:
                seed = 150;
                break;
            case 44:
                seed = 111;
                break;
            case 45:
                seed = 73;
                break;
            case 46:
                seed = 195;
                break;
            case 47:
                seed = 16;
                break;
            case 48:
                seed = 189;
                break;
            case 49:
                seed = 139;
                break;
            case 50:
                seed = 47;
                break;
            case 51:
                seed = 58;
                break;
            case 52:
                seed = 24;
                break;
            case 53:
                seed = 112;
                break;
            case 54:
                seed = 233;
                break;
            case 55:
                seed = 143;
                break;
            case 56:
                seed = 136;
                break;
            case 57:
                seed = 104;
                break;
            case 58:
                seed = 37;
                break;
            case 59:
                seed = 50;
                break;
            case 60:
                seed = 231;
                break;
            case 61:
                seed = 57;
                break;
            case 62:
                seed = 202;
                break;
            case 63:
                seed = 155;
                break;
            case 64:
                seed = 91;
                break;
            case 65:
                seed = 210;
                break;
            case 66:
                seed = 186;
                break;
            case 67:
                seed = 246;
                break;
            case 68:
                seed = 132;
                break;
            case 69:
                seed = 69;
                break;
            case 70:
                seed = 161;
                break;
            case 71:
                seed = 52;
                break;
            case 72:
                seed = 156;
                break;
            case 73:
                seed = 89;
                break;
            case 74:
                seed = 33;
                break;
            case 75:
                seed = 149;
                break;
            case 76:
                seed = 129;
                break;
            case 77:
                seed = 25;
                break;
            case 78:
                seed = 209;
                break;
            case 79:
                seed = 68;
                break;
            case 80:
                seed = 212;
                break;
            case 81:
                seed = 147;
                break;
            case 82:
                seed = 134;
                break;
            case 83:
                seed = 242;
                break;
            case 84:
                seed = 188;
                break;
            case 85:
                seed = 10;
                break;
            case 86:
                seed = 252;
                break;
            case 87:
                seed = 77;
                break;
            case 88:
                seed = 39;
                break;
            case 89:
                seed = 4;
                break;
            case 90:
                seed = 102;
                break;
            case 91:
                seed = 131;
                break;
            case 92:
                seed = 3;
                break;
            case 93:
                seed = 38;
                break;
            case 94:
                seed = 75;
                break;
            case 95:
                seed = 225;
                break;
            case 96:
                seed = 217;
                break;
            case 97:
                seed = 62;
                break;
            case 98:
                seed = 170;
                break;
            case 99:
                seed = 245;
                break;
            case 100:
                seed = 216;
                break;
            case 101:
                seed = 29;
                break;
            case 102:
                seed = 211;
                break;
            case 103:
                seed = 220;
                break;
            case 104:
                seed = 26;
                break;
            case 105:
                seed = 238;
                break;
            case 106:
                seed = 176;
                break;
            case 107:
                seed = 84;
                break;
            case 108:
                seed = 63;
                break;
            case 109:
                seed = 197;
                break;
            case 110:
                seed = 178;
                break;
            case 111:
                seed = 42;
                break;
            case 112:
                seed = 215;
                break;
            case 113:
                seed = 65;
                break;
            case 114:
                seed = 8;
                break;
            case 115:
                seed = 237;
                break;
            case 116:
                seed = 92;
                break;
            case 117:
                seed = 206;
                break;
            case 118:
                seed = 164;
                break;
            case 119:
                seed = 138;
                break;
            case 120:
                seed = 21;
                break;
            case 121:
                seed = 44;
                break;
            case 122:
                seed = 167;
                break;
            case 123:
                seed = 117;
                break;
            case 124:
                seed = 97;
                break;
            case 125:
                seed = 101;
                break;
            case 126:
                seed = 240;
                break;
            case 127:
                seed = 46;
                break;
            case 128:
                seed = 14;
                break;
            case 129:
                seed = 93;
                break;
            case 130:
                seed = 203;
                break;
            case 131:
                seed = 190;
                break;
            case 132:
                seed = 35;
                break;
            case 133:
                seed = 6;
                break;
            case 134:
                seed = 107;
                break;
            case 135:
                seed = 163;
                break;
            case 136:
                seed = 218;
                break;
            case 137:
                seed = 224;
                break;
            case 138:
                seed = 157;
                break;
            case 139:
                seed = 0;
                break;
            case 140:
                seed = 193;
                break;
            case 141:
                seed = 236;
                break;
            case 142:
                seed = 154;
                break;
            case 143:
                seed = 72;
                break;
            case 144:
                seed = 222;
                break;
            case 145:
                seed = 126;
                break;
            case 146:
                seed = 105;
                break;
            case 147:
                seed = 81;
                break;
            case 148:
                seed = 172;
                break;
            case 149:
                seed = 201;
                break;
            case 150:
                seed = 120;
                break;
            case 151:
                seed = 79;
                break;
            case 152:
                seed = 86;
                break;
            case 153:
                seed = 110;
                break;
            case 154:
                seed = 174;
                break;
            case 155:
                seed = 28;
                break;
            case 156:
                seed = 20;
                break;
            case 157:
                seed = 98;
                break;
            case 158:
                seed = 66;
                break;
            case 159:
                seed = 115;
                break;
            case 160:
                seed = 140;
                break;
            case 161:
                seed = 228;
                break;
            case 162:
                seed = 12;
                break;
            case 163:
                seed = 122;
                break;
            case 164:
                seed = 214;
                break;
            case 165:
                seed = 144;
                break;
            case 166:
                seed = 191;
                break;
            case 167:
                seed = 40;
                break;
            case 168:
                seed = 17;
                break;
            case 169:
                seed = 239;
                break;
            case 170:
                seed = 230;
                break;
            case 171:
                seed = 137;
                break;
            case 172:
                seed = 19;
                break;
            case 173:
                seed = 184;
                break;
            case 174:
                seed = 74;
                break;
            case 175:
                seed = 123;
                break;
            case 176:
                seed = 199;
                break;
            case 177:
                seed = 23;
                break;
            case 178:
                seed = 223;
                break;
            case 179:
                seed = 127;
                break;
            case 180:
                seed = 254;
                break;
            case 181:
                seed = 152;
                break;
            case 182:
                seed = 56;
                break;
            case 183:
                seed = 119;
                break;
            case 184:
                seed = 187;
                break;
            case 185:
                seed = 15;
                break;
            case 186:
                seed = 221;
                break;
            case 187:
                seed = 248;
                break;
            case 188:
                seed = 162;
                break;
            case 189:
                seed = 83;
                break;
            case 190:
                seed = 219;
                break;
            case 191:
                seed = 247;
                break;
            case 192:
                seed = 95;
                break;
            case 193:
                seed = 13;
                break;
            case 194:
                seed = 166;
                break;
            case 195:
                seed = 153;
                break;
            case 196:
                seed = 124;
                break;
            case 197:
                seed = 76;
                break;
            case 198:
                seed = 205;
                break;
            case 199:
                seed = 208;
                break;
            case 200:
                seed = 182;
                break;
            case 201:
                seed = 179;
                break;
            case 202:
                seed = 181;
                break;
            case 203:
                seed = 103;
                break;
            case 204:
                seed = 18;
                break;
            case 205:
                seed = 130;
                break;
            case 206:
                seed = 196;
                break;
            case 207:
                seed = 54;
                break;
            case 208:
                seed = 133;
                break;
            case 209:
                seed = 61;
                break;
            case 210:
                seed = 71;
                break;
            case 211:
                seed = 34;
                break;
            case 212:
                seed = 121;
                break;
            case 213:
                seed = 168;
                break;
            case 214:
                seed = 43;
                break;
            case 215:
                seed = 175;
                break;
            case 216:
                seed = 194;
                break;
            case 217:
                seed = 5;
                break;
            case 218:
                seed = 235;
                break;
            case 219:
                seed = 59;
                break;
            case 220:
                seed = 78;
                break;
            case 221:
                seed = 200;
                break;
            case 222:
                seed = 100;
                break;
            case 223:
                seed = 80;
                break;
            case 224:
                seed = 45;
                break;
            case 225:
                seed = 185;
                break;
            case 226:
                seed = 67;
                break;
            case 227:
                seed = 169;
                break;
            case 228:
                seed = 135;
                break;
            case 229:
                seed = 151;
                break;
            case 230:
                seed = 118;
                break;
            case 231:
                seed = 11;
                break;
            case 232:
                seed = 114;
                break;
            case 233:
                seed = 48;
                break;
            case 234:
                seed = 96;
                break;
            case 235:
                seed = 125;
                break;
            case 236:
                seed = 30;
                break;
            case 237:
                seed = 109;
                break;
            case 238:
                seed = 234;
                break;
            case 239:
                seed = 141;
                break;
            case 240:
                seed = 165;
                break;
            case 241:
                seed = 173;
                break;
            case 242:
                seed = 36;
                break;
            case 243:
                seed = 113;
                break;
            case 244:
                seed = 94;
                break;
            case 245:
                seed = 229;
                break;
            case 246:
                seed = 64;
                break;
            case 247:
                seed = 82;
                break;
            case 248:
                seed = 53;
                break;
            case 249:
                seed = 87;
                break;
            case 250:
                seed = 159;
                break;
            case 251:
                seed = 255;
                break;
            case 252:
                seed = 88;
                break;
            case 253:
                seed = 192;
                break;
            case 254:
                seed = 90;
                break;
            default:
                seed = 241;
                break;
            }
            int evenKey = (k2 & 0xFF) - seed;
            if (evenKey < 0) evenKey += 256;
            int oddKey = ((k2 & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) oddKey += 256;
            for (int i = 0; i < array.length; i++) {
                if (i % 2 == 0) {
                    array[i] = (char) (array[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xFF;
                } else {
                    array[i] = (char) (array[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(array).intern();
        }
        return decodedStrings[index];
    }

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // unpack the encrypted string table from its two packed parts
    static {
        String[] table = new String[81];
        int count = 0;
        String packed = "\u001e\u00c9\u00c2\u00ca\u0003\u00a5\u00f8\u00f1\n\u0002\u0092\u008a\u00c5\u0091\u00fb</ _\u001c\u00d3\\\u00f7\u009b\u009f\u001ef\u001a\u008bQ\u00eb\u0016\u00ac\u00b3\nv\u008d\u00d7\u0087\u00d4\u0087D\u000fb\u00c1\u00c0{\u008e\nW\u00bf \u00b9\u0001\u00e6SX\u000c\u00fa\u001b\u00eb\u00e3k6\u0091\u00d1\u00c1\u00a1\u00be-\u00b9\u00f6\u0088Cb@\u0084\u0019{b<m\u00f3v\u009cY\u0011\u0017\u00e2h\u00b4\u0014\u00bd\u00a4tH(\u008da\u00a8\u00f9\u00b0c\u0016U\u0098\u0099W\u00e3^\u0092\n\r}\u00e3\u00ab\u001a\u0095U\"s=0~\u00a3~\u0009\u00cc\u00a3^\u00c7\u00e6\u0088LW@\u00cb\u00bf;\u000c{9\u0089\u0012.\u0092\u00dd\u00d4\u00c9\u00bb\u00edK\u00bb\n\u00edXr\u00eb\u001c\u0091Y^\u0092zR\u00fc\u001b\u00eaQ\u00adi\u001aH\u0085\u00e1\u00a9\u000b\u000f.\u00bc\u0006\u00ceg\u00d4\u00ca\u00e5\u008e1\"-\u00b1\u00bd\u00c4\u0096v\u0008\u00d3\u00f9\u001e\u0098h6\u00e4\u009d:)2\u0096Y\u0011\u00ff\u00e5\u001a\u00f7\u001d9E|\u00b1\u001cb\u000fS\u00d7\u00fd3l\u00e42\u0009\u001f\u0004\u00c0\u00ed%l\u0088Y\u00d5\n\u00f2\u00e9\u0094s\u0097\u00bf\u0081sV\u009f</\u00f5\u00fa\u0012vp\u000b\u0011Q'^i\u0008\u00dc\u00c8S\u0017\u009bG\u00d0f\u00ac\u00a9K\u00e5\u000b\u001f\u00c4\u0011\u00e94|1\u008a\u00fe\u008f8\u0008\u001e\u00f1\u008bKP\u0087\u00c1\u00ed\u00a7j\u001a\u0005v\u001a\u001b\u0085e}\u0010\u00d7\u0087\u00ac\u000b\u001c\u00f9\u00ed,\u00c9\u00e8Lo3-\u00b4\u0009S0Ik\u0014\u00bc\u00aeC\u0011\n\u007f\u009f\u0090\u009a\u0088\u00df&\u00bc8\u0085\u000e0E\u001c2N\u0090bp\u00ba\u0097yI\u00ea\u0013\n\u00dbD\u0004\u00e1\u001a\u00b0th\u0018z\u000e\u00aeJ\u00a8f\u00fb:>\u00f0A\u00f7!\u001de\u00b8\u000e7z\u00e2w\u00be\u00ce\u00b9\u008d\u00f2\u00afxN\u008a\u00b7\u0010 (\u0000=\u00e2\u00872\u00a4\u0091\u00c3E\u00a2\u0005\u000b\u00d2\u00b7\u0009xv\u00eeGmI\u00ae\u0082\u00e8Bvt\u00d1\"\u0013v\u00a7\u00d1\u00c4?\u00ecj^\u00bc\u0002_N\u001al\u00e0\u0003\u00aa\u0005\u008bp\u0013\u00ad\u00c7\u0009\u00d9\u00b8-\u00b6\u0008\u00e7S\u00e9\u009d\u00c1\u00abc\u00e4@z\u001erq\u00e9@i\u00dc?\u00c9\u00ca\u0005^/n?\u00c6\u001b\u00c7\u0090:\u0088\u001e\"\u00c7\u00fd\u00fa\u00b95\u00d2S3c\u008e{\u0013\u00f2y1(\u0014\u00af\u00d5\n\u00be4\u0009\u0090k\u00eem%\u0091R4d=E\u0003\u00a5\u00cc\u00a7\u0011te\u00db<\u0001\n\u00946B\u00b8\u0081\u00ac\u00aa\u00a1\u00ca\u00eb\u0084LR.P[\u00cf=RF\u0084\u00be\u00b7b\u0008\u00dfUp\u00b8\u00c9,=Z\u001d7\u00e12\u000fp\u0012\u00d1\u008d\u00e2\u00a6\u00acI\u00eaK\u00ac\u00b9U\u00eb\u0007\u00e5\u0084\u0015\u00fe8\u0018\u00ce\u00e7e\u00dd5\u00ad\u0003\u0008\u00d3\u000c\u00bc\u0097\u00d6E\u00dfp%\u00e5\u001e(\u0004F%\u0099\u00a9\u00a6\u00c4\u00e9\u007f\u0006&@\u000e\u0085\u00d3\u00c7\u0008\u00ddi\u00ba\u00de\u000c'\u0019\u00a1\u0002\u00ae\u00a3:\u009e\u00a5\u00c5\u00feD\u00c7z\u008d\u00e7\u00affE5\u00f8+\u0018\u00ee\u00fd\u0004\u0098\u00a6\u00a0%\u0002p\u00fb<9\u0083\u00b1\u0016:d\u00f6LiK\u00d6\u00eaj\u00995O\u00a2\u00a5\u009d\u000eM\u00a0\u00b0D\u00ec\u0083hs\u00e3&I\u0008x\u00d4\u00dc1\u008e\u00f3\u00fan\u0002\n\u00ab\u0005\u00efs;\u00dc\u0007\u0007b\u00bc\u0091c|&\u0099\u000b\u009c]/\u00a6\\\u0008\u0094\u001c7\u009f\u0093\u0009\u009fW\u00888*\u008c\u0096a<\u0006iX\u00ec\u00d33\u0092$-\u0085\u00b3\u00cf+E~\u00d6\u00c2\u00d4\u00a9f\u00d7q'4|\u008b6\u00ad\u00d9\u00a8\u009e]\u00fa\u00d9`\u00c8\u00fc\u0099H\u009d\u001f\u00cf\u00c8?\u000cc\u00fa\u00f3_O\u00834\u001f\u0081\u00db\u008b\"\u0018o\u008eQ\u00dc\u0093Gm\u00f5\u0008\u00f1+\u00ea\u0004\u00c1\u00ace\u008de\u00826\u00a5B\u00ef\u00ed\u000c\u00ae\u0017\u001d\u008e])L\u00e2\u009f\u00bd:\u000c";
        int packedLength = packed.length();
        char chunkLength = '\b';
        int position = -1;
        int xorBase = 126;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 70;
                        break;
                    case 4:
                        key = 104;
                        break;
                    case 5:
                        key = 18;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorBase ^ key));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "\u0009z_\u00b5Z\u00d3\u008cJC_\u0003\u00b2\u00e9sc1\u00c0\u0019\u009fg\u00b6\u008f\u00a0\u0080\u001b\u00c8\u00174TX\u0015=\u00bb\u008c\u009d\u0086\u00ee\u0005\u00eah\u00d2j\u00d9\u008eF\u00de\u00bb\r\u00b3B\u001a\u00b7\u00c0g_\u0003\u00a3L\u00d6\u00dev\u00f5\r\u00e56\u0017lN\u00b2N\u0015\u008f?\u00e5\u00bf\u00cd\u001a\u0005oB\u00b3S\u00e5\u0004\u0081\u00a3^!\u0008os*+H \u00beU\u001b\u009bV_s\u0094J\u0011GEJ\u00e88\u00ff\u0018\u00aay\u0097\u00bc\u00f3\u00ddY[\u0005\u00db\u00f60\u00e8\u000b+@&\u00e6-\u0087Z5\u00a4\u00d3L\"y\u0086\u0007\u001b\u0090q<\u00f5\u00d4J9\u00ef;\u00a7?ti\u00dc\u00dc:\u001cx\u0016\u00bd}\u00f6\u001d\u0096\u00fc\u000c\u0016\u0008\u00cf1\u000f\u0003j\\\u00eaI9\u0084;BjwP\u00b9\u00b9f\u001f\u0016\u0015<\u000f\u00bf\u0018\u0094 BH\u0019i\u00f6\u0005FP~QE\u00c8=\u001aQ\u001f\u0083\u0096\u0007J\u0086=\u0016\u0018-p\u00f2J\u0088\u00b6\u00da\u00b2\u000b~\u0013\u00d3\u00c8H\u00e9L\u00c8\u00f5\u0086\u00ab\u00af\u001d\u00fc\u00c8423n\u00ad\u00bd\u00a7\u0099/`>\u00b3\u00f8\u00d1{\u00c2C\u00c1\n`\u00f3Tk\u0016\u00f8`\u00d4\u0009V@eQ=\u00e6\u00f1\u0081\u0011F\u0089\u00bfQ\u0091bm\u0092$\u00db\u0089\u000f\u0087\u00e8[\u000c-\u00e3j \u00e0\u008d\u009f\u0001\u00a3L)\u00abr\u0080\u00e1\u0082\u0089\u00cd\u00f3vv\u00fb\u00049{e\u0006\u0019\u00cb\u00c3\u00ae\u00eex\u0012\u00bd;\u00bf\u00af\u00d6\u0095D$\u00c9i\u00daT\u0006\u008f&l\u0006F\u00d8\u0008z\u0015\u00ea]\u00eaD}\u0000\u0007\u00ad\u009eot-Wd\n\u00d6\u00d2\u0011\u0087\u000c\u00c8\u0002\u00ea\u0008\u00fb&g\u0085\u00ac\u00b3\u00fa\u0099\u0094\u00f9\u00ce\u0081\u0095\u00b5\u00e4\u008b\u00f6S\u009f\u00d4t\u0009\u00c6~\u0006FI\u00c5]\u001a\u00a4}R\u0086\u00cfX\u0090'\u00abj\u00078\u00bdL#5\u0095\u00ff\u00131?\u00d8-T\u001f\u00ab\\?1\u00e3\u00ba\u00b5\u00caJo\u00d8+\u00cb\u0007Pl\u0000\u00af\u0085p\u0080\u000b_\u00891\u00cb\u0018\u0013\u0091\u00d3\u0017G.\nrm0W\u00b7\u008f1\u00c1\u00f4}\nY\u00df\u00d6k\u0096\u0008\u000b=\u0013='|\u0006-\u00c2\u00ed\u00f4\u00fb\u000b%\u001a\u0007\u00b9\u00d3\u0085\u00bb\u00c9\u00da\u00b5\u00a9%\u00a7\u00a3\u00a0\u00cfA\u00cecn\u00e4GQ\u00a2\u00ca\u00c0\u0092\u00bc.\u00ea\u0097\u0007\u0003\u0012\u008a{\u00f3\u00e5\u0095\u0004E\u0096\u00ca\u0012\u0008\u00e8\u00ba\u0007\u00edj\u00a8\u00d7v\u0008\u00bc\u00ad\u00d8\u0097D\u0007ke\u000b\u0005\u00cez#q\u000e\u00bcp\u008bY\u00d8\u000b9e/\u0015\u00e8\u00ca\u00b6\u00f0\u00c7\u00b69\u0017\u001e\u00a7\u001dk\u0095t\u0099d$\u00d1Q\r\u00e2.;F\u00a4\u00b5\u009b\u00c5\u00a5|W\nI\u0091\u00d4\u00a2\u00d61\u0003\u001a\u0012\u00d9\u001e\u001ckw\u00ce\u001c\u00a4\u001d\u009c?\u00a3C\u00ce\u00f2~]V\u00f1\u00f3\u0080\u00f1p\u00f9\u00bbB\u00be2\u00b5+|f\u001d\u0085}\u00898\u00e3\u00cd\u00ce\u0092\u00da\u00d1\u000c\u00d0\u00d3\u00bf\u0095\n\u00d3\u0014\u0095\u00c1\u0092\u00b5\u009c\u00a4ha}^\u001a\u0005\u0011\u008c\u00ec\u008fd\u0013X\u00ff\u00ea\u00db\u0093Br\u008b*\u00bb8x)\u008f\n\u008e\u00b1\u00ab#\u0005m\u0086\u00f3\u00cb\u00ed";
            packedLength = packed.length();
            chunkLength = '\u001a';
            position = -1;
            xorBase = 33;
            secondPart = true;
        }
        encodedStrings = table;
        decodedStrings = new String[81];
    }
}
