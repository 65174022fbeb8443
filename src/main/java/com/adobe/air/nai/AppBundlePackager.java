package com.adobe.air.nai;

import com.adobe.air.ApplicationDescriptor;
import com.adobe.air.DebugFile;
import com.adobe.air.InvalidInputException;
import com.adobe.air.Plist;
import com.adobe.air.SDKDamagedException;
import com.adobe.air.Utils;
import com.adobe.air.ipa.EntitlementsPlist;
import com.adobe.ucf.Utils.OutputEater;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class AppBundlePackager extends MacPackager {

    private static final String BUNDLE_DOCUMENT_TYPES;
    private static final String BUNDLE_TYPE_EXTENSIONS;
    private static final String EMBEDDED_PROVISIONING_PROFILE;
    private static final String APPLE_SECURITY;
    private static final String ALLOW_JIT;
    private static final String ALLOW_DYLD_ENVIRONMENT_VARIABLES;
    private static final String ALLOW_UNSIGNED_EXECUTABLE_MEMORY;
    private static final String DISABLE_LIBRARY_VALIDATION;

    private File outputDir = null;
    private File m_bundleToSign = null;

    /** Masks applied, by position, when the packed string blocks are split up. */
    private static final int[] PACK_MASKS = { 117, 86, 30, 59, 27, 114, 86 };

    /** Per-string offsets, selected by the first character of a packed string. */
    private static final int[] DECODE_TABLE = {
        110, 251, 54, 6, 100, 174, 190, 188, 104, 44,
        153, 40, 151, 61, 4, 93, 15, 245, 155, 68,
        217, 212, 235, 138, 125, 121, 88, 99, 200, 120,
        98, 95, 193, 192, 227, 34, 233, 221, 249, 168,
        194, 147, 83, 123, 240, 51, 0, 126, 178, 187,
        234, 131, 127, 228, 86, 141, 163, 124, 96, 41,
        152, 149, 150, 106, 73, 231, 107, 85, 74, 226,
        255, 65, 112, 10, 218, 69, 184, 207, 102, 78,
        167, 164, 203, 128, 8, 215, 130, 31, 223, 62,
        171, 17, 157, 113, 197, 16, 116, 63, 18, 1,
        92, 250, 21, 26, 103, 230, 66, 33, 136, 137,
        79, 244, 132, 169, 87, 55, 182, 5, 146, 39,
        201, 236, 252, 165, 43, 9, 219, 118, 225, 12,
        202, 48, 115, 135, 199, 241, 3, 133, 229, 243,
        176, 213, 220, 205, 23, 224, 52, 56, 175, 76,
        206, 13, 30, 45, 46, 186, 84, 158, 77, 70,
        67, 162, 89, 53, 191, 20, 154, 101, 189, 42,
        211, 27, 64, 14, 119, 208, 75, 47, 57, 129,
        71, 144, 80, 35, 239, 82, 50, 232, 173, 94,
        214, 254, 180, 198, 209, 242, 19, 195, 170, 177,
        161, 114, 140, 25, 72, 97, 148, 237, 159, 111,
        37, 29, 38, 11, 58, 253, 108, 246, 216, 247,
        49, 156, 166, 160, 139, 105, 2, 109, 134, 28,
        91, 181, 142, 22, 248, 238, 81, 122, 143, 183,
        59, 185, 24, 90, 222, 7, 117, 32, 196, 210,
        172, 145, 36, 204, 179, 60
    };

    /** Strings are kept packed and decoded on first use. */
    private static final String[] packedStrings;
    private static final String[] decodedStrings;

    static {
        String[] table = new String[83];
        // two packed blocks, each with its own first length and mask
        int count = unpack("\u001b\u0002\u00fc\u00d4g.p\u00ca\u0093{\u0087\u00bd\u0001\u00b5\u00e0\u0007ZIri\u0092b\u00e0\u0008\u00eaI\u0094\u0093q\u0005\u0018]/5\u00d0\u00ed2r\u000c\u00f3\u007f\u00a3\u00d1\u00fd\u001f\u001a\u00e2\u0084\u0092\u00d7\u00fb\u00b20n\u00ff\u00894\u00de\u009eEl\u00b9d\u00eaL\u00a0\u0096\u00c4j\u00f6\u0017DT\u00b3\u0006\u0005d\\\u00e7w~\u0008\u0009\u0082\u00a7\u009dA_\u00cb\u00d5N\u00fdn\u00e8J5f\u001c\u008fXX$\u00a5Y\u00fc!\\\u00ed\u0095\u00da6U>h\u00e8\u0000\r\u00da]H\u00af\u00ee\u0081<\u00a5\u00e4~\u0093\u00d7{8\u0003m7\u00f2\u00edE\u000c\u0008\u0010kR\u00bf\u00ce\u00b9Y\u0003\u0006N\r\u00ae\u00a6]\u00d7\u0016*\u00d9\n\u00a7k\u00c8\u00019\u009f\u00b1:K\u00ff{\u00cbw\u00cb3\u00fd\u00976\u00ae\u0008\u00b1\u0006N\u008de\u00ff,\u00d1\u000bes\r\u000b\u00b3i\u00adZ\u009bC\u00c4\nGFJ\u00acc\u008f\u00847}\u0008\u001a\u000b\u00f0\u00a8\u0094\u00be\u00bd\u00a5\u00b2\u00f6Xn\u00e9\u00a8#r\u00e0@\u00e4\u00ca\u00b3Tf\u000etKZ\u0015Itf\u0012\u00e6~\u00b0\u00ef\u00b1}\u00f7\u0002\u001e\u00c7\u00f5\u00d7\u00d9\u00b9\u00e0\u009eN6\u00c7L\u00bcBxP\u0091\u00b5#_\u00b9+\u00caz\u0089\u00f7_\u00a4q\"\u0015\u00c8\u00d4\u00b8\u00dc\u00d7\u008e\u00f6\u00902\u009c\u00eb\u00a7\u00d4\u00b9\u00f0\u00d9\u00b5\u00acT\u0002\u0095\u0096\u0002l\u0006\u0088\u008f\u0016\u00b1e\u00b6yc\u0015\u00e1?s{DS\u00e4J3\u00c9\u00ae\u00804\r\u0085\u0016a&\u00cct7\u000cd\u0001\u00efd\u007f\u00d8\u00ee \u009a\u00b0\u0004e\u0008v\u009e\u0083S\u00a5Im\u00ae6ua\u00ea\u00e7\u00b2\u00e4\u00c8#\u0008\u008d\u00dcqf1\u001c\u009e\u00ed\u0089'\u0087\u00df|\u008d.\u00f7\u0005\u00eb\u00ac<y\u0009\u0082\u0015\u00f9\u00efU\u0013\u0001\u00f5\u00c2)G\u00f3X\u00c0M\u001d\u00e6\u00a4\u009c3\u0013\u00b3\u00d7\u0005\u0017e$X\u00c1@d\u0087\u0011\u00d2\u00d7\u0088\u000b\u0013\u00a1\u00d3r\u00d4px4\u00bc\u000c\u00efZV5\u00ddO\u00c9\u00c4q\u00d7\u0009\u00a5\u00ac\u0085`\u00ce\u00b2\u00e8\u00be\u0001\u009c4\u0096\u0086\u00976s\u0017k\u0012@\\&\u000f\u00bf\u000c\u008a\\Om9{\u0001p\u0005\u001b\u00ea\u0009]\u0015j=\u00f53\u0088\u00e1\u00ea\u000fA\u00a8KQ\u00eb~|\u00eb\u00c8!T\u00c1\u00c3\u00d1\u00b1\u0007\u00f1\u001f\u0087\u00d7\u00f0\u00c1\u00a1\u0004\u00f1wp\u0011\u0017v%S\u0086\u008e\u0018\u0013Z\u00ae\u00a7\u0008\u00ef\u00f0t\u0011AA\u008cG3\u00ce8\u001b", 5, 20, table, 0);
        unpack("\u00c8%?Q\u00a4\u007f\u0091\u00a6\u00e67<{8\u00d7\u00e9\u000c\u0017\u009d*\u00bf>\u0096L\u00a6\u00ab\u0089\u00bd\u00aa${\u00e4V='\u00da\u000fq-\u00f8`i\u00ceP\u00bb\u0082\u00d1MM\u00ec\u008d\u00e3\u0087A\u00d4\u00fe\u00fcI\u00bek7Cl\u00aa\u00dd+\u0009;am\u00e1\u00ab\u00f7:\u00c9\u00ec\u00109\u00fey\u009b\u00e3R\u009b\u00fc:\"\u0098r\u00a3ov\u00af(\u00d2\u00b7\u001e\u00a9\u00a4`\u0091E\u0090ZW\u00b6\u00f0]\u00cbr\u00d7:\u00f7\u0006\u00e3A\u008eO\u00aa'\u00cce\u00de\"\u00c4\u00a0 \u00e9'\u00a3\u00ca\u00fdv\n6I\u0083\u0004\u00d2\u0006+7\u00b3\u009e\u00f6gwx\u0098\u00b6\u00c2\u00d1k\u00c9\u00b2k\u00b3r\u00bea~P\u00aa\"\u00d0\u00a3\u00de)\u001b\u0001`\u00a7\u00ce\nR\u00bf<H^\u00de\u00e4\u00b7\u00ba\u0098~\u00dd&\u0007\u0018$\u00f6\u00fc\u00e7>\u0011\u00ba\u00c9}\u00f5y{Y\u00adV\u00d7B\\U\u00fc\u00ef\u00bb\u0083AM\u000c\u007f\u00e7y\u00ddwK\u0096\u00e1\u00f2a\u00bb\nc!\u00ba\u00e1!\u00feY\u00bd\u00a3\u0011\u001dv\u00d3:1\u00fa\u00ac\u00e7\u00ba\u00ce\u00fb\u00b8\u0009\u00afD\u00fb|\u0011a\u00a5\u0091\u001a\u008fe;\u008e\u00e7\u0013\u00d9U\u001f,K\u00a8\u00cb\u0093\u0008\u0085\u00d7\u00c8z\u00ad\u00e6!\u00aa\u009d\u0084\u00b4\u00a3e\u00ab\u00fe\u0090\u00c0\u00da7\u00f2\u009a;d\u00e5\u009012\u00ff<KA\u00f9\u00c8\u0019\u00b7O{+\u00c4i\u00f1\u00f4\u00b9\u00f9\\J\u0004\u000f\u00a2\u00f5\u00f0\u00a7\u009a2\u00b42\u000e\u001en\u00ce\u001b\u00bfA\u00c7\u00cf\u00faC\u00e7$x\u00d7\u00bc\u0080\u00f7\u00e9\u001f3\u0015K\u0000\u00efq\n\u00f89\u009f\u0093Z\u00e6=ev\u00ab\u00fd\u0086`\u0082\u00e9O\u00f5\u00c6\u0017\u00a4\u0087\u00a3rh\u0004#\u009a\u00bav\u0019:P\u00b3A\u00fb\u0089\u00d7\u001a8\u00a2 \u00f0e\u009f\u0012~\u00b2\u0000\u00f7\u00a1\u00e3R\u0097T\u00ae\u001eFX\u00c2&\u00b3\u00f9\u001el\u00e5i\u009a,\u0004\u0003\u00dbF\u0098\u008c\u0089\u00b1u\u00daR\u0098\u00e8\u009aJIMw\u0007\u00ac6'>h\u00a2\u00cd\u0013{)B\u0087\u00ce\u0081.\u00e6\u00bd\\\u0003\"\u00f42'\u0097\u00e3\u00c1\u008f\u000c\u00ac\nNlV\u00acjF\u00ca\u00d8\u00b2W\u0016\u008d8\u0097\u00f2\u00b1\u000b3(\u00b0\u00fa\u00b6K\u0007\u0012\u00bd3l\u00d2`\u00c2\u00ecm6\u00cb\u00f0T\u00bc\u000c\u00e6v\n\u00b6\u00c1b\u0091\u00d8D\u00a2YS\u0018\u0099\u00dca~3\u0007IIUL\u0093\u001b\u00b9_\u00dc\u008c\u00b7\u00ea_\u00d8\u00cen\u00dc\u00c1\u00f1\u00e6\u00ff^1\u00eb\u00c8\u00e4\\\u00f2\u00ce\u00eb\u0006\u000b\u001c\u00bc\u0009\u008fH\u0002\u00ec&\u0011V\u009d\u00f3\u0012\u0093?\u0099\u00cd\u00ffo:\u009b\u0085\u000e\u00d2I\u00fc\u0007\u0005b\u00bd\u00edZ\u00c0\u00a0\u0019\u00c1~\u0001n\u00cd\u00b0R<\u0086Q\u0015\\`\u00f6nVk\u00d7\u0004\u00bfj\u009e\u0006\u0006t\u0009\"\u0087\u00f5\u0013S#\u00f3\u00fd\u00fa\u001fu\u00c6^\u00a0C45c%\u0083\u00fd3&\u00e7\u00d7=.\u00ad\u00dc\u0002!\u00b0\u00e8\u001b\u00f8\u00c6\u0091q\u00bb\u00c2\u00174 \u0081\u0002\u00fc/Q\u00af\u00d9\u00fbA!JQ\u00c6T\u00f6\u00bf\u00fa2x\u00afHt\u0006\u00a1ac,&\u00dbX\u0003I\u00dd\u0087\u000c\u00d2\u0008\u00f9\u008aYrsf\u00fb2\u0019\u00bdS\u0092s7\u0018\"3\u00b0-\u009b\u0004\u00db\u00ab\u00b9\u0094\u00106eP\u00c8jw\u00dd \u00ce\u0083\u00f0?\u008b\u0007\"\u0094\u00e5{Cd\u00fb\u000e\u00a0_\u00b6\u0003L@\u00cd\u00e4E_\nb\u0016V6\u00ac\u00b8\u00b8\u00b5\u0091\u00c7\u00c5.\u00c0E\u00ac\u0001\u0001V\u0099\u001b4Pu\u00d5\u00fc_\u0080#?\u00cd\u009b\u00dcJ\u0009\u0082\u001d\u00bb\u00c4[\u00e3\u00c2\u00f9}J\u00aaE?v&L\n\u00a9\u00af\u00ac\u00b0\u00fbS\u00ca\u000c=\u00f3U\u00ba\u0003\u00955\u00fai\u00be\u009e \u0019\u000c\u0080\u00b8\u00b1\u00faK\u00b4CZ\u00be\u008e\u00a1\u0013I\u0000\u00a1\u00a6)\u00a7pHe\u00a0t;\u0003\u00ebB\u00b6\"\u009f\u0018\u001b\u00fc\u0009\u000f\u00c1\u00c7\u0096\u0094_QU\u0016y4Jy\u00ed\u00ac<\u008b\u0014\u007f\u009dr\u00b8\u00fe\u00f9\u0017\u00a4\u00a1^\u00f20J\u00c2d\u00fa\n.\u00b6\u0013\u00ae\u00e2a\u00f5\u00b8\u00c8\u00ae\u00c8\u00d2*\u00a9\u009ag\u00b6\u00f6\u001bKa\u00fc\u00c7\u0010W\u00e8\u0005\u00b9|\u00b2\u0005\u0001\u00fe\u000e\u0011\u00ff\u00cc\u00be\u00df\u0004\u00d12\u00fa\u00058Fh\u00cc\u00de\u0002\u00a8\u0083\u001aU\r\u00d0\u0015\u00dc2{`\u00c1`\u00b5\u00ce\u001d\u00d5\u00cac\u00de\u001e\u00b6D\u00d0\u001d\u008fGp\u00c56-\u00c8\u0088\u00bb\u0097\u0006\u0005\u0016\u00d8B\u00af\u00e1aJ\u0095\u0098\u00b5 E\u00db\u00fa\u009e@\u001b'\u00ca\u0098<*\u0015\u008e\u009e:\u00b4k\u00ed\u00c48\u00bdr\u00b2B<\u0096FP\u0006*.\u00dc\u0080\u00f5U\u000b\r!\u00de\u0003M\u00b1\u0001\u0015p\u00e2\u00f9\u0099r\u00ce\u000b\u00b1\u00a8\u0085\u00fa\u0000\u0094y\u00eb0\u00a550\u009e?\u00feEY\u00d9\u00dc\u00ed\u00e3=\u00c8\u000e\u008d\u00b7\u0008'\u0006\u00d73%4A\u009c\u00e5\u0006\u00beU<%(N\u00eam\u0081(\u00baR\u0009d\u00ef\u00b2\u0013\u0017$1\u00ae\u0094\u0015\u00050\u00be\u00f0*\u008f\u0013{\u00aa~q\n\u0009\u00a8f\u009b\u00c6\u00be\u00de\u001c\u0094\u00ae\u007f\u00d19\u00bf\r\u0015\u00ad\u00b6\u0011\u00cf\u00a6?3\u0093\u00fe*pH\u0015v\u00a9\u00e8\u00c0^M\u00ce\u00e0\u001f\u00f5Bn\u00c0\u00b9r\u00e9\u00f6\u00b0W\u00cf-\u0013\n\u00e8K\u00e5\u0088\u00c2fLz\u009d\u00f9{\u0084\u008d\u00e3t\u00d8is\u0007K\u00b4P7\u00e7\u009b\u0017\"{\u0083e\u0088Mo\u00de\u00f9m\u0008\u0004\u008d\u00cf1\u0090\u00c8\u00d1\u00f0\u0085mk#\u00e5\u00e0\u009fI3\u0011sP{\u00ef\u008e6\u0006\u001a\u00a6\u00f7;\u00a3\u00a7\u0015pp(\u00fbF*\u00cd\u000c\u007fhN\u00ddA\u00cfB'\u00f0i\u0097\u00f45\u0013/*\u00ef\u00bd\u001c\u00c9\u00f4-(\u00be\u00af\u00f6\u00d3\u0090L\u00f6\u00d1B-*\u009d*\u00b9\u00bd\u00d6\u00c9\u00ad-\u0003\u00a5\u00c1\u00f8t\u00bd\u00balA\u00ff\u00e9Im\u00d4\u00b9\u00c6\u00ff\u00d9\u00bd\u001e\u00c9\u009dd\u00aa)\u009a\u0094\u00b3d\u0013.\u009e\u00a9\u0002*\u0006\u00e54\u00f7\nE\u00cb\u00d3\u00d5\u00b8u\u0091\u000f\u00f1\u00c3\u00cf\u00ff\u0084\u0093\u00f9[\u00af5\u00a8\u00bf\u00b08\u00a7\u00e7\u0002\u0099\u00ec\u00d36+\u00a8i<o\u0090\u0016P\u000f\u001dc\u00a9\u0094\u00d4\u00ec\u00ed\u0089\u000b.\u00c4ep:C\u001f\u00cb\u00acT7\u000c\u0097v$\u00b6\u0004b)\u00d8S\u00a2\u00bbSD\u0099Wa\u000f3)I\u008cU\u00f4\u009d\u001c\u00af", 15, 85, table, count);
        packedStrings = table;
        decodedStrings = new String[83];
        EMBEDDED_PROVISIONING_PROFILE = decode(31376, 2274);
        APPLE_SECURITY = decode(31397, 22089);
        DISABLE_LIBRARY_VALIDATION = decode(31409, -4021);
        ALLOW_JIT = decode(31406, -16890);
        ALLOW_DYLD_ENVIRONMENT_VARIABLES = decode(31437, -7765);
        BUNDLE_DOCUMENT_TYPES = decode(31361, 7332);
        BUNDLE_TYPE_EXTENSIONS = decode(31370, 8781);
        ALLOW_UNSIGNED_EXECUTABLE_MEMORY = decode(31378, -10768);
    }

    protected ApplicationDescriptor.ValidationParams getValidationParams(final ApplicationDescriptor desc) {
        return BUNDLE_VALIDATION_PARAMS;
    }

    public AppBundlePackager() {
        this(false);
    }

    public AppBundlePackager(final boolean both_captive_and_bundle) {
        super(both_captive_and_bundle);
    }

    public AppBundlePackager(final String leaf_name, final boolean both_captive_and_bundle) {
        super(leaf_name, both_captive_and_bundle);
    }
    
    /*
     *  Check that the SDK stub exists, copy it into the conversion output
     *  and create the folder that receives the remaining files.
     */
    private File assembleFilesCaptive_UI() throws IOException {
        File icons_file = new File(getNAISDKLibDir(), decode(31438, -23443));
        try {
			if (!icons_file.exists()) {
			    throw new SDKDamagedException(icons_file.getPath());
			}
		} catch (IOException e1) {
			throw e1;
		}
        
        File destination =
        	new File(m_conversionOutput, decode(31453, -23533) + m_appName);
		 Utils.deleteAll(destination);
		 copyWithPermissions(icons_file, destination);
		 // correct for the requested architecture
		 filterForRequestedArchitecture(destination);
		 File temp = new File(m_conversionOutput, decode(31429, -10308));
		 temp.mkdirs();
		 return temp;
    }
    
    /*
     *  Check that the SDK stub exists and copy it into the conversion output.
     */
    private File assembleFilesCaptive_CMD() throws IOException {

        File capt_file = new File(getNAISDKLibDir(), decode(31398, 6288));
        try {
			if (!capt_file.exists()) {
			    throw new SDKDamagedException(capt_file.getPath());
			}
		} catch (IOException e1) {
			throw e1;
		}
        
        File destination =
        	new File(m_conversionOutput, m_appName);
		 Utils.deleteAll(destination);
		 copyWithPermissions(capt_file, destination);
		 // correct for the requested architecture
		 filterForRequestedArchitecture(destination);
	
		 return m_conversionOutput;
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void assembleInternalFiles() throws IOException, SDKDamagedException {
        File temp = null;
        try {
			if (m_cmdLine)
				temp = assembleFilesCaptive_CMD();
			else
				temp = assembleFilesCaptive_UI();
		} catch (IOException e) {
			throw e;
		}
        File launcher_file = new File(Utils.getSDKRuntimesDir(), decode(31395, 32182));
        copyWithPermissions(launcher_file, temp);
        // correct for the requested architecture
        filterForRequestedArchitecture(new File(temp, decode(31414 - 35, -15170)));
        // resolve the parent canonically and rebuild the file from it, so the entry itself stays unresolved
        File viplauncher_file = new File(temp, decode(31414, -6546));
        File viplauncher_file_resolved_partial = new File(viplauncher_file.getParentFile().getCanonicalFile(), viplauncher_file.getName());
        // the entry is expected to be a symbolic link; if it resolves to itself the runtime copy is damaged
        try {
			if (viplauncher_file_resolved_partial.getCanonicalFile().equals(viplauncher_file_resolved_partial.getAbsoluteFile())) {
			    System.err.println(decode(31405, 14980));
			    System.err.println(decode(31373, -10950));
			    throw new SDKDamagedException(launcher_file.getPath() + decode(31423, 28241));
			}
		} catch (IOException e) {
			throw e;
		}
        
        Utils.deleteAll(new File(temp, decode(31382, -23782)));
        Utils.deleteAll(new File(temp, decode(31421, 28956)));
        if( ! m_cmdLine ) {
	        // update the Info.plist of the bundle
	        File l_intermediate_file = new File(m_conversionOutput, decode(31426, -23639));
			Plist ik = Plist.newFromFile(l_intermediate_file);
			Plist.DictionaryNode root = ik.getRootDictionary();
			boolean isAccessTypeFound = false;
			Plist.PlistNode typeNode = root.getNode(decode(31425, -9030));
			if(typeNode instanceof Plist.ArrayNode)
			{
				Plist.ArrayNode arrayNode = (Plist.ArrayNode)typeNode;
				for(int i=0;i<arrayNode.nodeCount();++i)
				{
					if(arrayNode.getNode(i) instanceof Plist.DictionaryNode)
					{
						Plist.DictionaryNode someNode = (Plist.DictionaryNode) arrayNode.getNode(i);
						Plist.PlistNode newNode = someNode.getNode(decode(31399, -29700));
						
						if( newNode != null)
						{
							if(newNode instanceof Plist.ArrayNode)
							{
								Plist.ArrayNode ddd = (Plist.ArrayNode) newNode;
								if(ddd.nodeCount() == 1 && ddd.getNode(0).equals(new Plist.StringNode(decode(31386, 22778))))
								{
									arrayNode.removeNode(i);
									isAccessTypeFound = true;
									break;
								}
							}
						}
					}
				}
				if(arrayNode.nodeCount() == 0)
				{
					root.removeNode(decode(31428, 28311));
				}
			}
			if(!isAccessTypeFound)
			{
				throw new IllegalStateException(decode(31390, 23551));
			}
			
	        List<String> supportedLanguages = getApplicationDescriptor().supportedLanguages();
	        
	        if (supportedLanguages != null && supportedLanguages.size() > 0) {
	            Plist.ArrayNode arrayNode = root.putArray(decode(31367, 12845));
	            for (int i = 0; i < supportedLanguages.size(); i++ ) {
	                arrayNode.addString(supportedLanguages.get(i));
	            }
	        }
	
	        if (getApplicationDescriptor().macosInfoAdditions() != null)
	        {
	            root.addDictionaryFragment( getApplicationDescriptor().macosInfoAdditions() );
	        }
	
	        // set the version number
	        root.putString(decode(31380, -4551), getApplicationDescriptor().versionNumber());
	        Utils.writeOut(new ByteArrayInputStream(ik.getXMLString().getBytes(decode(31433, -1964))), l_intermediate_file);
	        if (m_provisionProfile != null) {
	        	File pp_dest = new File(m_conversionOutput, decode(31431, 41));
				Utils.copyTo(m_provisionProfile, pp_dest);
	        }
        }
        moveANEFrameworks(m_conversionOutput);
    }

    private File m_provisionProfile;
    
    public void setProvisioningProfile(File profile) {
        m_provisionProfile = profile;
    }
    
    protected void signInternalFiles() throws IOException, SDKDamagedException, GeneralSecurityException {
    }

    protected void createFinalPackage() throws IOException, SDKDamagedException {
    }

    protected void signFinalPackage() throws IOException, SDKDamagedException, GeneralSecurityException {
        EntitlementsPlist entPlist = createNewEntitlementPlist(getApplicationDescriptor());
        File entitlementFile = copyContentToEntitlementFile(entPlist);
        recursivelySign(m_conversionOutput,m_nativeSigningOptions.alias, entitlementFile);
        // finally we sign the main bundle itself
        codeSign(m_conversionOutput,m_nativeSigningOptions.alias, entitlementFile);
    }

    protected void finalizePackage() throws IOException {
        // our final step is to move all of m_conversionOutput over the 'output' folder!
        if( getOutput().exists() ) {
        	Utils.deleteAll(getOutput());
        }
        if (!m_conversionOutput.renameTo(getOutput()))
            conversionFail(getOutput().getPath());
    }

    protected boolean validateAssetFile(final ApplicationDescriptor appDesc, final String entry) {
        return Utils.validateMacResourceAgainstSupportedLanguages(entry, appDesc.supportedLanguages());
    }

    protected void filterForRequestedArchitecture(final File captiveFile) throws IOException {
        String attributes = null;
        if (m_targetPlatform != null) {
            if (m_targetPlatform.equals(decode(31381, -29689))) {
                attributes = decode(31369, -2603);
            }
            if (m_targetPlatform.equals(decode(31364, -19283))) {
                attributes = decode(31410, -19210);
            }
        }
        if (attributes != null) {
	        final List<String> cmd = new ArrayList<String>();
	        cmd.add(decode(31401, -2443));
	        cmd.add(captiveFile.getAbsolutePath());
	        cmd.add(decode(31389, -6675));
	        cmd.add(attributes);
	        cmd.add(decode(31396, 2641));
	        cmd.add(captiveFile.getAbsolutePath());           
	        processCommand(cmd);
        }
    }
    

    
    // sign the contents of a directory leaves first; symbolic links are skipped to stay out of recursion hell
    private void recursivelySign(final File xdir, final String identityName, final File entitlementFile)
    {
		try{
			for(File file : xdir.listFiles())
	        {
				try
				{
					if( Files.isSymbolicLink(file.toPath()) ) {
						continue; //  we do not try to sign symlinks  (recursion hell)
					}
					if(file.isDirectory())
					{
						recursivelySign(file, identityName, entitlementFile);
						continue;
					}
		          	
					String fileName = file.getName();
					if (fileName.endsWith(decode(31415, 19454)) || fileName.endsWith(decode(31393, -2432)))
					{
						codeSign(file,identityName, null);
					}
					else if(fileName.equals(decode(31430, -7334)))
		        	{
		        		codeSign(file,identityName, entitlementFile);
		        	}
				}catch(Exception e)
				{
					DebugFile.log(decode(31384, 19492) + xdir.getAbsolutePath() + decode(31394, 19774) + e.toString() + "\n");
				}
	        }
		}catch(Exception e)
		{
			DebugFile.log(decode(31362, -12044) + xdir.getAbsolutePath() + decode(31394, 19774) + e.toString() + "\n");
		}

        try
        {
			if(xdir.getName().endsWith(decode(31404, -26174)))
				codeSign(xdir,identityName, null);
        }catch(Exception e)
        {
		throw e;
        }
    }
    

    private void codeSign(final File fileToBeSigned, final String identityName, final File entitlementFile) {
		try{ 
		       DebugFile.log(decode(31371, -13278) + fileToBeSigned.getAbsolutePath() + "\n");
		       final List<String> cmd = new ArrayList<String>();
		
		       try
		       {
		           cmd.add(decode(31363, 15870));
		           if (entitlementFile != null)  {
		               cmd.add(decode(31419, 21134));
		               cmd.add(entitlementFile.getAbsolutePath());
		           }
		       }
		       catch( Exception eee ) {
		    	    throw eee;
		       }
		
		       cmd.add(decode(31424, -6025));
		       cmd.add(identityName);
		       cmd.add(decode(31418, -3995));
		       cmd.add(decode(31391, 4777));
		       cmd.add(decode(31420, -3788));
		       cmd.add(decode(31439, 26268));
		       cmd.add(decode(31366, -7799));
		       cmd.add(decode(31422, -8347));
		       cmd.add(fileToBeSigned.getAbsolutePath());
		       processCommand(cmd);
		}catch(Exception e)
		{
			DebugFile.log(decode(31434, -12007) + fileToBeSigned.getAbsolutePath() + decode(31383, 26526) + e.toString() + "\n");
		}
	}


/**
 * Given a list of commands for the 'Process' class, this method adds the command to the debug log,
 * executes it, places the captured stderr in the debug log and reports the exit status if it was not 0.
 * Failures are reported, not thrown.
 * @param cmd
 * @throws IOException
 */
    protected void processCommand(final List<String> cmd) throws IOException {
        if (DebugFile.isLogging()) {
            final StringBuilder sb = new StringBuilder();
            for (final String string : cmd) {
                sb.append(" ").append(string);
            }
            DebugFile.log(decode(31368, 1484) + sb.toString() + "\n");
        }

        try {
            final ProcessBuilder pb = new ProcessBuilder(cmd);
            final Process p = pb.start();
            InputStream is = p.getErrorStream();
            final ByteArrayOutputStream temp_err = new ByteArrayOutputStream();
            final OutputEater err_eater = new OutputEater(is, temp_err);
            err_eater.start();
            new OutputEater(p.getInputStream()).start();
            p.waitFor();
            err_eater.join();
            String s = ""; //$NON-NLS-1$
            if (temp_err.size() > 0) {
                s = new String(temp_err.toByteArray(), decode(31372, 4139));
                DebugFile.log(s);
            }
            if (p.exitValue() != 0) {
                System.err.println(decode(31417, -29044) + p.exitValue() + decode(31411, -23641) + s);
                DebugFile.log(decode(31365, 30044) + p.exitValue() + "\n");
            }
        } catch (final Exception e) {
            System.err.println(decode(31402, -27738));
            DebugFile.log(decode(31385, 18156) + e.toString());
        }
    }


    /*
	 * Creates a new entitlements plist with default boolean entries. Entitlements
	 * given in the application descriptor are added to it.
	 */

	private EntitlementsPlist createNewEntitlementPlist(ApplicationDescriptor m_appDesc) throws InvalidInputException,
			IOException {
        try
        {
            EntitlementsPlist entPlist = EntitlementsPlist.newTemplate("",m_appDesc.id());
            Plist.DictionaryNode rootNode = entPlist.getRootDictionary();
            
            if(rootNode.getNode(decode(31454, -20874))==null){
                rootNode.putBoolean(decode(31400, -16972), true);
            }
            
           	if(rootNode.getNode(decode(31360, -1185))==null){
                rootNode.putBoolean(decode(31388, 9552), true);
            }
            
            if(rootNode.getNode(decode(31412, -31585))==null){
            	rootNode.putBoolean(decode(31392, -30090), true);
            }
            
            if(rootNode.getNode(decode(31374, 12233))==null){
            	rootNode.putBoolean(decode(31432, 10675), true);
            }
                    
            if(m_appDesc.macosEntitlements() != null)
            {
                try {
                    rootNode.addDictionaryFragment(m_appDesc.macosEntitlements() );
                }
                catch (IOException e) {
                    throw new InvalidInputException(decode(31375, -29287) + e.getMessage());
                }
            }
            return entPlist; 
        }
        catch (IOException i) {
            throw new IOException(decode(31403, 20282) + i);
        }
    }

	private File copyContentToEntitlementFile(EntitlementsPlist entPlist) throws IOException {
		File xmlFile = File.createTempFile(decode(31413, 5872), null, outputDir);
		xmlFile.deleteOnExit();
		FileOutputStream fileoutPutStream = new FileOutputStream(xmlFile);
		fileoutPutStream.write(entPlist.getXMLString().getBytes(decode(31433, -1964)));
		fileoutPutStream.close();
		return xmlFile;
	}
    
    @Override
	protected void conversionFail(final String msg) throws IOException {
        throw new IOException(decode(31387, -26163) + msg);
    }

    protected void conversionFail() throws IOException {
        conversionFail(""); //$NON-NLS-1$
    }
    
    public void setIntermediateFile(final File bundle_to_re_sign) {
        m_bundleToSign = bundle_to_re_sign;
    }
    
    public void createPackage() throws GeneralSecurityException, InvalidInputException, IOException {
        //   Check to make sure this is actually a ReSigning operation
        //
        if (m_bundleToSign != null) {
            if (!getSources().isEmpty()) {
                throw new IllegalStateException(decode(31377, -21301));
            }
    
            //   Check for the minimum required info for packaging
            //
    
            // check AIRSigningOptions.
            if (m_mainSigningOptions == null) {
                throw new InvalidInputException(decode(31408, 29423));
            }
    
            //  Only one store type is accepted for code signing
            //
            if (!m_mainSigningOptions.storeType.equalsIgnoreCase(decode(31435, -20638))) {
                throw new InvalidInputException(decode(31407, 13531));
            }
            
            //  No Identity name, fail
            //
            if ((m_mainSigningOptions.alias == null) || 
            		(m_mainSigningOptions.alias.length() == 0)) {
                throw new InvalidInputException(decode(31416, 23215));
            }
            // OK, that's all done, lets re-sign this bundle
            //
            File dest = getOutput();
            if (dest == null)
            {
            	throw new InvalidInputException(decode(31436, 28716));
            }
            
            if (!dest.getCanonicalFile().equals(m_bundleToSign.getCanonicalFile())) {
                Utils.deleteAll(dest);
                Utils.copyFolders(m_bundleToSign, dest, false);
            }

            File source_bundle = new File(dest, decode(31427, -23460));
            if (!source_bundle.exists()) {
                throw new InvalidInputException(decode(31452, -30869));
            }
            
			EntitlementsPlist entPlist = createNewEntitlementPlist(new ApplicationDescriptor(source_bundle));
	        File entitlementFile = copyContentToEntitlementFile(entPlist);
            // Code resign from the leaf of the directory tree upward
            recursivelySign(dest,m_mainSigningOptions.alias, entitlementFile);
            
            codeSign(dest,m_mainSigningOptions.alias, entitlementFile);
            return;
        }
        super.createPackage();
    }

    /*
     * Splits a packed block into strings: each string is followed by a character
     * giving the length of the next one; characters are unmasked by position.
     */
    private static int unpack(String data, int firstLength, int mask, String[] table, int count) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (mask ^ PACK_MASKS[i % 7]));
                i++;
            } while (i < chars.length);
            table[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    private static String decode(int id, int seed) {
        int index = (id ^ 0x7a8c) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = packedStrings[index].toCharArray();
            int offset = DECODE_TABLE[chars[0] & 0xff];
            int evenKey = (seed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
