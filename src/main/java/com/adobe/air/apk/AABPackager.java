package com.adobe.air.apk;

import com.adobe.air.ADTException;
import com.adobe.air.ANEFile;
import com.adobe.air.ApplicationDescriptor;
import com.adobe.air.ApplicationPackager;
import com.adobe.air.BuildConfiguration;
import com.adobe.air.DebugFile;
import com.adobe.air.InvalidInputException;
import com.adobe.air.SDKDamagedException;
import com.adobe.air.Utils;
import com.adobe.air.android.AndroidDeviceSDK;
import com.adobe.air.validator.DescriptorValidationException;
import com.adobe.argv.UsageError;
import com.adobe.ucf.UCF;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Packages an AIR application as an Android App Bundle (AAB).
 * It can also convert an existing bundle into an APK.
 */
public final class AABPackager extends ApplicationPackager {

    /**
     * Re-signs the built bundle once a private key has been set.
     */
    AABSignedFile m_signedAAB = null;
    UCF.SigningOptions m_nativeSigning = null;

    private boolean useGradleToSignAPKs = false;
    private File m_aabInput;

    /**
     * The parameters for AAB.
     */
    public static final ApplicationDescriptor.ValidationParams AAB_VALIDATION_PARAMS;

    private static final String JAR_FILE_EXTENSION;
    private static final String LIB_FILE_EXTENSION;
    private static final String AAR_FILE_EXTENSION;

    /**
     * Splits gradle dependency strings into group, artifact and version.
     */
    private Pattern m_gradleDependencyPattern;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table used by decodeString.
    static {
        String[] encoded = new String[116];
        int count = 0;
        String blob = "\u00c1\u00f0\u00a1\u00fd\u00cd$\u00eb\u001d\u0008\u00ee\u00fd+\u00d2\u00ed\u00cc\u0010}2\u009a\u00f8\u00e9\u0002:\u00ff\u00f9<bH\u0087\u00d8w\u00a2\n>\u00e7^\u001f2c\u0010\u0087\u00ad\u00aa\u0009u\u00cb\u00f4k\u00b8]l\u00fd\u00c5\u0011!zq7\u00b1\u00ec\u00e8\u008fJA\u00ec\u00a3\u00f8,\u00af\u009e\u00da\u000ck\u00a0\u0008\u0099\u00f8Kx`\u008c\u00ce\u000f\u0010\u001d\u0017C\u00ee\u00c5\u00c5\u0098$v\u00ea\u00f8\u00da\u0088\u001d\u00ff\u0005\u00d1\u0015\u00af\u00b1\u00b2\u00c2\u00d1=\u0086u\u00bf\u001a\u00c0V\u0014Im\u00ee\u00a7\u009b\u00b4\n\u00fcTb\u0014u-0\u00e6;\u001c\u00df\u008a7\r\u00c3\u00ab\u000f\u00bc\u00b4/\u00cfj\u00c1\u00ed\u0004\u0001\u00be\u0003\u00d34U\r\u0004\u00a1H\u00f9\u00fa\u0018Z\u00b8\u00ab\u000e\u00ed\u0088v\u0003|%\u00da\r%\u00be\u0011\u00ec\u00a5\u00bd(\u00c8?j\u00b3\u0000\u00de\rqE\u00e4\u001c\u00bdN\u00ce\u0009\u00e0\u0094\u0080lU\u000b\u001e \u00c20\u001c\u00c9\u00bas5\u0092\u00a5\u0010\u00ff\u00d2Q\n\u00d58&b\u00aaz\u00d2\u00d8?\u00d0#\u00f1$\u00cb\u00ce\u00b8\u0084c,%\u00c8\u00bai\u00b4c6\u0015\u0001\u00f2\u00f0\u0003\u00ad\u00ae\u00c6\u00e4\u00eb~$\u0013\u00d2\u009c\u00f0\u00a7{n\u0095K\u00feG\u0006\u00bbzL7\u009d\u008b\u00032\u00e4\u0013\u0003\u008c\u00a9\u00aa\rV\u009f\r\u00f9\u00e7h\u0089\u0099\u008a\u00e5\u0092\u00e8\u00a4\u0003\u000b\u00b4\u0098\r\u00c5\u0010r\u00b6o\u001b\u0094\u00a3\u00ab\u00c1\u00e9\u00c6x\r\u001c3\u00f4\u00af\u00cbM &<d\u00bb0I-Qy3\u0080\u0094u\u00abkg\u00fd\u00f0B\u00a2\u00b7\r\u00a8V\u00cc\u00bf5\u008e\u00ed\u00fa\u000f;y\u00e7rP\u00d2\u00a1\u00c5\u00b3\u00b3\u00ad+Dm|;)\u001e%\u00d6D \u0015.\u00ab\u00d7r6\u00ca\u00aa\u00fe\u00f0\u00b3\u00e8\u00bd\u00d1[~0\u00ec^F\u00abZ\u00c0\u0017s:V\u00d9\u0017 \u00ae\u00c3\u000b\u009d\u00fe.9\u00f0\u0000\u001f\u00a8\u0082'i\u0016\u00b2\u001bi\u008f9\u00d6%i\u00a1t\u00af\u00b1]Jl\u00f9r\u00ce\u0012\u007f%\u00ab\u0006\u00cce\u00a3\u000bi\u0001\u0006\u00a7\u0018\u00aeQ\u00f0\u001e\u000b\u00967\u00a5/\u00e1]e$\u00adN\u00ec\u000b~\u00e96\u0013[\u00c1\u00e0\u00cc\u00a8\u007fv  \u00e7\r\u00ee\u00a6\u0011PN\u00adl\u00d9{\u00f0\u00a3\u00f20\u0005%\u00f8\u007f\u007f}Z\u00f3 \u00a6<JZR\u0007\u008d\u0005\u000e\u00df\u009b\u00a9V\u00092\u0089\u00c2\u00c4@\u00de\u00e4`\u00ea\u0002\u00c1w\u0007\u001d\u00f5Z\u0090\u00d6\u00b1Q>b\u00bca\u00eb\u008a\u00da\u008as\u008b\u00a6\u008e\u001a\u0081\u00b0M\u008c\u00beEO\u00a2\u00d5\u001ew\u0004\u00e4\u00c6\u00cb\u00ad\u00ed\u000e~Z.\u00ec\u0094\u00a1\u00c2l\u000c\u00c0)\u0008\u008eH\u009cY|Szk]\u00b7\u00e4@\u001c\u00f2x\u00e9\u001bD\u0099\u008a\u001a\u0009\u00a7\u00eb@\\\u00c5\u00f2xg\u00bap\u00a9K\u0002=l\u00cf\u0001\u0091\u0007\u00ff,\u00c2$\u00c6M\u000b&\u00b4\u009e\u00d7\u00a0\u00bc\u008frR\u008b\u008b\u0003\u00bf\u00b6\u00a2\u0009PO\u009a\u000c\u00c1\u00d3H\u0011D\u001dV\u0096)\u00d8cL\u0019\u001d\u0098{\u00ef\u00eb\u00de\u009a\u001cO8\\\u0094\u00fe\u0081)\u000c\u0099\u001fK\u00d4\u00e3\n\u000b\u00adw\u00b4\u00da\u00d2\u0094c\u00d8\u000e\u00e7\u00c2\r`;{\u00ae:m\u001e\"\u00fb\u00e4C`U\u000bd\u00c3uV3i\u00ed\u00d9\u0009\u00ddB\n}S\u00de3\u00c31\u0092\u00b2\u00e9\u008e\r\u0099pD\u00c7\u00dd@\u00e2\u0087dP\u00b0\u00f6+\u0011&\u00b8pW\u00fd\u008a\u00c1\u001a\u00e8\u00a1\u00a9\u00f6u\u00a7\u00ce\u00cfy\u0004m\u0082K37\u00fc\u00ba\u00bbeG\u008ct\u00f4\u00f2\u00a1\u0085\u00c7|\u00c2\u009a\u0001 tI&4ch\u00ff0}\u0099\u00982\u009e\u009a\u009d#\u000b\u008b\u00b0:\u001a\u001e\u00ee\u00c7W[\u001a2\u0097C\u00bdO\u0010v\u00c4\u0081\u00f4\u00a4\u000c*|\u009c\u0014w \u001f\u00d6`\u0085\u0088\u0019$\\\u00c64\u0081\u00d3`O\u007f)c\u00dcdj7\u00886\u00bfr\u00ceJ,\u00ee\u00de\u001d\u0096\u0003\u0015}\u008ei\u00cf]|\u00f8I:\u0006#\u00ad\u0007\u00dc(}\u000f%\u000b\u00d7\u009a\u00d3\u0095\u00a8\u00bd\u0089\u00f3\u0009\u009b|\u0089,\u0012fUx\u00ea\u00fc=\u00e1\u00ec\u00ec\u007f)-e\u00dc\u00cc\u00a09#\u0005i\u00b1\u00b4\u00d5\u007f\u000b\u0001\u00f8G0\u00f3\u00f3\u00f2M\u00a5\u0017\u00c5\r\u00c3\u0010\u000f\u00cb\u00b4\u00c1\u00cf\u00b7\u00c1V\u0004v\u00be\u0003\u0010\u00ab-%\u00b2>\u0097\u009a\u008b\u00ef\u008e\u00a4\u008fc(\u0014\u00a3\\f\u00dc|>\u0004\u00a2\u00d6\u00ed\u0000\u00bd\u00f6\u00da\u00f2b\u00f3\n\u00a6\u00c1G\u00db\u00ec\u00cc^\u000b\u009eX\u00a4\u00c2\u00c1\u00e0a\u0093-\u00b6\u00fe\u000b\u00047\u00f7/\u00ab],$\u00bd$\u008b\u0012\u00b1\u00fa\u0082\u001f\u00a3\u0083\n;\u0091\u0085\u0086r\u00907r\u00dd\u00ee\u008c\u0003h\u0080'\u0003\u00fa\u00b4\u0003\u0005\u0082t\u00b5\u00c5*&\u00b2\u00fb\u0097\"\u0086\u00f8\u0099R-:F\u0009nX\u00cd\u001eY2\u00a6\u00ee\n\u0018\u001c\u00ae9\u009f\u008bB,\u0098\u00b3\u00ae\u00bb\u00ba\u00e0\u00da~\u00e9\u0002\u00bb\u00aa\u0012j$\u00f8\u00ca\u0008\u00e5\u001c\u00ee^8\u0096~n0\u0094Xe\u00d2\u000bC?\u001f.\u00b6}\u008f \u00f0\u00c0E7\u0011\u0015\u00ffL`\u00f3\u0092+~c@\u0083\u0005\u00c2\u0007\u00a6%\u0095\u00bc\u00b6}gZ\u00fe\u0004\u00b3\u0014:\u00ac\u00c9\u00bea\u00ba\u000ee\u00b5\u00d4\u00b2\u00c7\u00f9*\u00c5\u00bf\u0011\u00c6\u00b9\u00fc\u0097\u00b75\u00d4a\u00fei\u000f\u0004\u001e\u00a6:\u00fb, \u001c;\u00b8y-2\u00ca\u009aYaR\u0016\u00b9\u00bb\u00e3\u00ab5Q\u00e0\u001a\u00f0)\u00f1\u007fN\u00dc:\u00e2\u0093\u008c!\"-1\u008e\u0086Rr\u00d0\u00870<5\u0010f\u00dbU\u008e\u0007\u00d8y\u0014\u00b3\u00c6Ng\u00df^#}\u0002\u001e\u0090\u000fmm4N\u007fI\u00b9\u00c2\u0098\u0002fi,\u00acD\u0005p\u00b6\u00cd=\u00dd\u000b%\u00e2\u00d3\u0095/\n\u00bc\u00ce\u00afy\u00c9\u0005fv-\u00f0z\u000bm<4r+G\u00fc\u00e7\u0003\u00b8X\u0003|\u00c4\u00ca\u001eU\u0095\u0095^\u00a6\u00ec\u00d6.\u00df\u009c`\u00be\u00ad\u00f7\u0016\u00c4\u00e9\u00c0P:8`93\u00fc\u0095S\u0088\u007fH \u0087UE\u0091/\u0012y=\u0015\u00d4\u00f6\u00d7v\u00e9t\u0011\u00e6\u00ae\u00b4\u00f2[\u0092X\u00f9R\u00a2\u0001\u00836Y\u00e5\u001c\u001f\u0096\u00fd\u00ed\u0084\u00a3\u00aai;\u00fdQ\u0002\u00e7/k,A\u00b3\u00af\u00e1\u00be\u00d2\u00c7`\r\u001e\u0088\u00b2\u00e3v\u00ccu\u000bi\u001cZJ\u001e\u00f1\u009a\u00b1k\u0096Q\u0003r\u00fd\u000b#l$\u00a0\u00f8\u00b5\u00b9\u00des\u00d1\u0010\u001d\u0091\u0013 \u00a8\u001fN\u00b0\u00da\\\u00a1\u00ba\u0081\u00a1\u0009~`,W\u0006\u0004b\u0098\u00d3\u0086\u0001H\u001020\u00d9\u00f9M5\u00c3\u00fc\u001dWn\u0019\u00ea&\u00e6$\u0010 aw\u00d7\u00d1ha\u00cdT\u00ce\u00ac+OjJ\u0099\u0003\u0011\u00cd\u0019\u0002\u009e\u00ae\u0005\u00d5[_{\u00af;*\u00fah#\u00ae\u00c8\u00edB\u00a6\u00a7\u009d\u00d0\u00bf\u007f\u00182\u00e6\u001b\u00a6\u00daV\u00afL\r\u00b4\u0008_+'VY\u0099t/\u00d8p\u00c1\u00a3\u0082/\u00ec7\u00d0fl\"C:\u0087\u0096\u00bb\u00d9*f\u0082\u00a5\\\u0099\u00d9\n(1t\u007f\u0096\u00b88\u0083\u00bc\u00a8\u0003\u0006\u00f0\u00ef\u0002\u00bf\u000e\u0004:\u00b0l\"";
        int blobLength = "\u00c1\u00f0\u00a1\u00fd\u00cd$\u00eb\u001d\u0008\u00ee\u00fd+\u00d2\u00ed\u00cc\u0010}2\u009a\u00f8\u00e9\u0002:\u00ff\u00f9<bH\u0087\u00d8w\u00a2\n>\u00e7^\u001f2c\u0010\u0087\u00ad\u00aa\u0009u\u00cb\u00f4k\u00b8]l\u00fd\u00c5\u0011!zq7\u00b1\u00ec\u00e8\u008fJA\u00ec\u00a3\u00f8,\u00af\u009e\u00da\u000ck\u00a0\u0008\u0099\u00f8Kx`\u008c\u00ce\u000f\u0010\u001d\u0017C\u00ee\u00c5\u00c5\u0098$v\u00ea\u00f8\u00da\u0088\u001d\u00ff\u0005\u00d1\u0015\u00af\u00b1\u00b2\u00c2\u00d1=\u0086u\u00bf\u001a\u00c0V\u0014Im\u00ee\u00a7\u009b\u00b4\n\u00fcTb\u0014u-0\u00e6;\u001c\u00df\u008a7\r\u00c3\u00ab\u000f\u00bc\u00b4/\u00cfj\u00c1\u00ed\u0004\u0001\u00be\u0003\u00d34U\r\u0004\u00a1H\u00f9\u00fa\u0018Z\u00b8\u00ab\u000e\u00ed\u0088v\u0003|%\u00da\r%\u00be\u0011\u00ec\u00a5\u00bd(\u00c8?j\u00b3\u0000\u00de\rqE\u00e4\u001c\u00bdN\u00ce\u0009\u00e0\u0094\u0080lU\u000b\u001e \u00c20\u001c\u00c9\u00bas5\u0092\u00a5\u0010\u00ff\u00d2Q\n\u00d58&b\u00aaz\u00d2\u00d8?\u00d0#\u00f1$\u00cb\u00ce\u00b8\u0084c,%\u00c8\u00bai\u00b4c6\u0015\u0001\u00f2\u00f0\u0003\u00ad\u00ae\u00c6\u00e4\u00eb~$\u0013\u00d2\u009c\u00f0\u00a7{n\u0095K\u00feG\u0006\u00bbzL7\u009d\u008b\u00032\u00e4\u0013\u0003\u008c\u00a9\u00aa\rV\u009f\r\u00f9\u00e7h\u0089\u0099\u008a\u00e5\u0092\u00e8\u00a4\u0003\u000b\u00b4\u0098\r\u00c5\u0010r\u00b6o\u001b\u0094\u00a3\u00ab\u00c1\u00e9\u00c6x\r\u001c3\u00f4\u00af\u00cbM &<d\u00bb0I-Qy3\u0080\u0094u\u00abkg\u00fd\u00f0B\u00a2\u00b7\r\u00a8V\u00cc\u00bf5\u008e\u00ed\u00fa\u000f;y\u00e7rP\u00d2\u00a1\u00c5\u00b3\u00b3\u00ad+Dm|;)\u001e%\u00d6D \u0015.\u00ab\u00d7r6\u00ca\u00aa\u00fe\u00f0\u00b3\u00e8\u00bd\u00d1[~0\u00ec^F\u00abZ\u00c0\u0017s:V\u00d9\u0017 \u00ae\u00c3\u000b\u009d\u00fe.9\u00f0\u0000\u001f\u00a8\u0082'i\u0016\u00b2\u001bi\u008f9\u00d6%i\u00a1t\u00af\u00b1]Jl\u00f9r\u00ce\u0012\u007f%\u00ab\u0006\u00cce\u00a3\u000bi\u0001\u0006\u00a7\u0018\u00aeQ\u00f0\u001e\u000b\u00967\u00a5/\u00e1]e$\u00adN\u00ec\u000b~\u00e96\u0013[\u00c1\u00e0\u00cc\u00a8\u007fv  \u00e7\r\u00ee\u00a6\u0011PN\u00adl\u00d9{\u00f0\u00a3\u00f20\u0005%\u00f8\u007f\u007f}Z\u00f3 \u00a6<JZR\u0007\u008d\u0005\u000e\u00df\u009b\u00a9V\u00092\u0089\u00c2\u00c4@\u00de\u00e4`\u00ea\u0002\u00c1w\u0007\u001d\u00f5Z\u0090\u00d6\u00b1Q>b\u00bca\u00eb\u008a\u00da\u008as\u008b\u00a6\u008e\u001a\u0081\u00b0M\u008c\u00beEO\u00a2\u00d5\u001ew\u0004\u00e4\u00c6\u00cb\u00ad\u00ed\u000e~Z.\u00ec\u0094\u00a1\u00c2l\u000c\u00c0)\u0008\u008eH\u009cY|Szk]\u00b7\u00e4@\u001c\u00f2x\u00e9\u001bD\u0099\u008a\u001a\u0009\u00a7\u00eb@\\\u00c5\u00f2xg\u00bap\u00a9K\u0002=l\u00cf\u0001\u0091\u0007\u00ff,\u00c2$\u00c6M\u000b&\u00b4\u009e\u00d7\u00a0\u00bc\u008frR\u008b\u008b\u0003\u00bf\u00b6\u00a2\u0009PO\u009a\u000c\u00c1\u00d3H\u0011D\u001dV\u0096)\u00d8cL\u0019\u001d\u0098{\u00ef\u00eb\u00de\u009a\u001cO8\\\u0094\u00fe\u0081)\u000c\u0099\u001fK\u00d4\u00e3\n\u000b\u00adw\u00b4\u00da\u00d2\u0094c\u00d8\u000e\u00e7\u00c2\r`;{\u00ae:m\u001e\"\u00fb\u00e4C`U\u000bd\u00c3uV3i\u00ed\u00d9\u0009\u00ddB\n}S\u00de3\u00c31\u0092\u00b2\u00e9\u008e\r\u0099pD\u00c7\u00dd@\u00e2\u0087dP\u00b0\u00f6+\u0011&\u00b8pW\u00fd\u008a\u00c1\u001a\u00e8\u00a1\u00a9\u00f6u\u00a7\u00ce\u00cfy\u0004m\u0082K37\u00fc\u00ba\u00bbeG\u008ct\u00f4\u00f2\u00a1\u0085\u00c7|\u00c2\u009a\u0001 tI&4ch\u00ff0}\u0099\u00982\u009e\u009a\u009d#\u000b\u008b\u00b0:\u001a\u001e\u00ee\u00c7W[\u001a2\u0097C\u00bdO\u0010v\u00c4\u0081\u00f4\u00a4\u000c*|\u009c\u0014w \u001f\u00d6`\u0085\u0088\u0019$\\\u00c64\u0081\u00d3`O\u007f)c\u00dcdj7\u00886\u00bfr\u00ceJ,\u00ee\u00de\u001d\u0096\u0003\u0015}\u008ei\u00cf]|\u00f8I:\u0006#\u00ad\u0007\u00dc(}\u000f%\u000b\u00d7\u009a\u00d3\u0095\u00a8\u00bd\u0089\u00f3\u0009\u009b|\u0089,\u0012fUx\u00ea\u00fc=\u00e1\u00ec\u00ec\u007f)-e\u00dc\u00cc\u00a09#\u0005i\u00b1\u00b4\u00d5\u007f\u000b\u0001\u00f8G0\u00f3\u00f3\u00f2M\u00a5\u0017\u00c5\r\u00c3\u0010\u000f\u00cb\u00b4\u00c1\u00cf\u00b7\u00c1V\u0004v\u00be\u0003\u0010\u00ab-%\u00b2>\u0097\u009a\u008b\u00ef\u008e\u00a4\u008fc(\u0014\u00a3\\f\u00dc|>\u0004\u00a2\u00d6\u00ed\u0000\u00bd\u00f6\u00da\u00f2b\u00f3\n\u00a6\u00c1G\u00db\u00ec\u00cc^\u000b\u009eX\u00a4\u00c2\u00c1\u00e0a\u0093-\u00b6\u00fe\u000b\u00047\u00f7/\u00ab],$\u00bd$\u008b\u0012\u00b1\u00fa\u0082\u001f\u00a3\u0083\n;\u0091\u0085\u0086r\u00907r\u00dd\u00ee\u008c\u0003h\u0080'\u0003\u00fa\u00b4\u0003\u0005\u0082t\u00b5\u00c5*&\u00b2\u00fb\u0097\"\u0086\u00f8\u0099R-:F\u0009nX\u00cd\u001eY2\u00a6\u00ee\n\u0018\u001c\u00ae9\u009f\u008bB,\u0098\u00b3\u00ae\u00bb\u00ba\u00e0\u00da~\u00e9\u0002\u00bb\u00aa\u0012j$\u00f8\u00ca\u0008\u00e5\u001c\u00ee^8\u0096~n0\u0094Xe\u00d2\u000bC?\u001f.\u00b6}\u008f \u00f0\u00c0E7\u0011\u0015\u00ffL`\u00f3\u0092+~c@\u0083\u0005\u00c2\u0007\u00a6%\u0095\u00bc\u00b6}gZ\u00fe\u0004\u00b3\u0014:\u00ac\u00c9\u00bea\u00ba\u000ee\u00b5\u00d4\u00b2\u00c7\u00f9*\u00c5\u00bf\u0011\u00c6\u00b9\u00fc\u0097\u00b75\u00d4a\u00fei\u000f\u0004\u001e\u00a6:\u00fb, \u001c;\u00b8y-2\u00ca\u009aYaR\u0016\u00b9\u00bb\u00e3\u00ab5Q\u00e0\u001a\u00f0)\u00f1\u007fN\u00dc:\u00e2\u0093\u008c!\"-1\u008e\u0086Rr\u00d0\u00870<5\u0010f\u00dbU\u008e\u0007\u00d8y\u0014\u00b3\u00c6Ng\u00df^#}\u0002\u001e\u0090\u000fmm4N\u007fI\u00b9\u00c2\u0098\u0002fi,\u00acD\u0005p\u00b6\u00cd=\u00dd\u000b%\u00e2\u00d3\u0095/\n\u00bc\u00ce\u00afy\u00c9\u0005fv-\u00f0z\u000bm<4r+G\u00fc\u00e7\u0003\u00b8X\u0003|\u00c4\u00ca\u001eU\u0095\u0095^\u00a6\u00ec\u00d6.\u00df\u009c`\u00be\u00ad\u00f7\u0016\u00c4\u00e9\u00c0P:8`93\u00fc\u0095S\u0088\u007fH \u0087UE\u0091/\u0012y=\u0015\u00d4\u00f6\u00d7v\u00e9t\u0011\u00e6\u00ae\u00b4\u00f2[\u0092X\u00f9R\u00a2\u0001\u00836Y\u00e5\u001c\u001f\u0096\u00fd\u00ed\u0084\u00a3\u00aai;\u00fdQ\u0002\u00e7/k,A\u00b3\u00af\u00e1\u00be\u00d2\u00c7`\r\u001e\u0088\u00b2\u00e3v\u00ccu\u000bi\u001cZJ\u001e\u00f1\u009a\u00b1k\u0096Q\u0003r\u00fd\u000b#l$\u00a0\u00f8\u00b5\u00b9\u00des\u00d1\u0010\u001d\u0091\u0013 \u00a8\u001fN\u00b0\u00da\\\u00a1\u00ba\u0081\u00a1\u0009~`,W\u0006\u0004b\u0098\u00d3\u0086\u0001H\u001020\u00d9\u00f9M5\u00c3\u00fc\u001dWn\u0019\u00ea&\u00e6$\u0010 aw\u00d7\u00d1ha\u00cdT\u00ce\u00ac+OjJ\u0099\u0003\u0011\u00cd\u0019\u0002\u009e\u00ae\u0005\u00d5[_{\u00af;*\u00fah#\u00ae\u00c8\u00edB\u00a6\u00a7\u009d\u00d0\u00bf\u007f\u00182\u00e6\u001b\u00a6\u00daV\u00afL\r\u00b4\u0008_+'VY\u0099t/\u00d8p\u00c1\u00a3\u0082/\u00ec7\u00d0fl\"C:\u0087\u0096\u00bb\u00d9*f\u0082\u00a5\\\u0099\u00d9\n(1t\u007f\u0096\u00b88\u0083\u00bc\u00a8\u0003\u0006\u00f0\u00ef\u0002\u00bf\u000e\u0004:\u00b0l\"".length();
        char chunkLength = '\u000f';
        int position = -1;
        int key = 113;
        boolean lastBlob = false;
        while (true) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            encoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = ".\u009a\u00b8\u00e97H^\r\u00fce\u00fb\u00b4Bn\u00f6\u00aa`*1\u0017o\u0089]\u00a7\u00f2\u00f3\u00b9z\n`K\u001eq\n\u00f5\u00f7\u00b3\r\u0006>m]\u00f0\u00e4b\u008a\u00bc{\u00fd%t`\u00b9S(&\u0096\u00c2\u00dav\u0003p:\u00d6\u0006p\u00fd\u00d6\u0013\u00c6\u0088\u0005\u00810\u00e7\u00d9[\u000b\u001c\u00acy\u00d1\u00f7\u000f*\u00e3\u00c9;\u00ed\n+\u00c5\u00d5\u009a\u00c5\u00ff\u0003lZw\u0005\u0002\u00cf\u0018#\u00ba\u0006\u0006-\u0094\u00b3\u00fa\u0017\u0003\u009a\u000b\u009b\u001c*e\u00bf\u00e8/(1\n\u0093\u00e2\u00fe]\u0083\u00c8\u007f\u00ba\u00d7Od0\u00fbpE\u0097\\\u0085\u0012A\u000c7\u0082\u00b2F?\u00e7\u009b\u00a3}\u00a6\u00a6\u00f0\u0006\u0012\u00ea\u0016K\u00aa\u0008\u001e9}\u00ed>\u00c1\u00e6\u00de\u001b,}Z\u00b1\u00e1\u00be\u0002\u00b9\u009d\u0000=!\u00d9\u00ea8(\u00ba&\u00de\u0082\u00e0\u0002\u0009\u00ca{I\u0007\u0080+\u00ad\u0004O\u0004+\u00d9{\u00fb\u0003\u0012\u00e9\u00f6";
            blobLength = ".\u009a\u00b8\u00e97H^\r\u00fce\u00fb\u00b4Bn\u00f6\u00aa`*1\u0017o\u0089]\u00a7\u00f2\u00f3\u00b9z\n`K\u001eq\n\u00f5\u00f7\u00b3\r\u0006>m]\u00f0\u00e4b\u008a\u00bc{\u00fd%t`\u00b9S(&\u0096\u00c2\u00dav\u0003p:\u00d6\u0006p\u00fd\u00d6\u0013\u00c6\u0088\u0005\u00810\u00e7\u00d9[\u000b\u001c\u00acy\u00d1\u00f7\u000f*\u00e3\u00c9;\u00ed\n+\u00c5\u00d5\u009a\u00c5\u00ff\u0003lZw\u0005\u0002\u00cf\u0018#\u00ba\u0006\u0006-\u0094\u00b3\u00fa\u0017\u0003\u009a\u000b\u009b\u001c*e\u00bf\u00e8/(1\n\u0093\u00e2\u00fe]\u0083\u00c8\u007f\u00ba\u00d7Od0\u00fbpE\u0097\\\u0085\u0012A\u000c7\u0082\u00b2F?\u00e7\u009b\u00a3}\u00a6\u00a6\u00f0\u0006\u0012\u00ea\u0016K\u00aa\u0008\u001e9}\u00ed>\u00c1\u00e6\u00de\u001b,}Z\u00b1\u00e1\u00be\u0002\u00b9\u009d\u0000=!\u00d9\u00ea8(\u00ba&\u00de\u0082\u00e0\u0002\u0009\u00ca{I\u0007\u0080+\u00ad\u0004O\u0004+\u00d9{\u00fb\u0003\u0012\u00e9\u00f6".length();
            chunkLength = '\u0004';
            position = -1;
            key = 125;
            lastBlob = true;
        }
        encodedStrings = encoded;
        decodedStrings = new String[116];
        JAR_FILE_EXTENSION = decodeString(28610, -16277);
        AAR_FILE_EXTENSION = decodeString(28622, -3212);
        LIB_FILE_EXTENSION = decodeString(28649, 17349);
        AAB_VALIDATION_PARAMS = new ApplicationDescriptor.ValidationParams(
            decodeString(28554, -29276),
            decodeString(28581, 13853),
            new String[] { decodeString(28563, -18089), decodeString(28671, -28054) },
            false,
            false
        );
    }

    public AABPackager()
    {
        super(decodeString(28606, 28119),
            decodeString(28572, -13112),
            true,
            false);
        m_gradleDependencyPattern = Pattern.compile(decodeString(28546, -20661));
        setStream(new AABOutputStream());
        DebugFile.log(decodeString(28623, -29283));
    }

    public AABPackager(String inputType)
    {
        super(decodeString(28585, -32695),
        	  inputType,
            true,
            false);
        m_gradleDependencyPattern = Pattern.compile(decodeString(28603, -17774));
        setStream(new AABOutputStream());
    }
    
    @Override
    @SuppressWarnings("resource")
    public void setOutput(final File output) throws FileNotFoundException, IOException
    {
    	super.setOutput(output);
        getAABStream().createOutputFolders(output.getParentFile());
    }

    /**
     * Sets a bundle to be converted into an APK instead of building a new package.
     */
    public void setInput(File input)
    {
    	m_aabInput = input;
    }
    
    @Override
    @SuppressWarnings("resource")
    public void setPrivateKey(final PrivateKey key)
    {
        super.setPrivateKey(key);
        m_signedAAB = new AABSignedFile();
        m_signedAAB.setPrivateKey(key);
    }
    
    @Override
    @SuppressWarnings("resource")
    public void setCertificateChain(final Certificate[] chain) throws CertificateException
    {
        super.setCertificateChain(chain);
        if (m_signedAAB != null)
            m_signedAAB.setCertificateChain(chain);
    }

    @Override
    @SuppressWarnings("resource")
    public void setSignerCertificate(Certificate cert) throws CertificateException
    {
        super.setSignerCertificate(cert);
        if (m_signedAAB != null)
            m_signedAAB.setSignerCertificate(cert);
    }
    
    @Override
    public void setApplicationDescriptor( File file ) {
      try {
          super.setApplicationDescriptor(file);
          getAABStream().setTargetPlatform(m_targetPlatform);
          getAABStream().addApplicationDescriptorFile(file);
      } catch( IOException e) {
          // ignored
      }
    }

    @Override
    public void createPackage() throws IOException, GeneralSecurityException
    {
        if (m_aabInput != null){
			DebugFile.log(decodeString(28589, 29804)+m_output.getAbsolutePath()+decodeString(28647, -26169)+m_aabInput.getAbsolutePath()+decodeString(28666, -23386));
            convertAABtoAPK();
        }
        else{
			if (!getAABStream().checkAndroidDeviceSDK())
				throw new ADTException(
					decodeString(28602, -21088),
					13);
			super.createPackage();
        }
    }

    @Override
    protected void validateApplicationDescriptor() throws DescriptorValidationException
    {
        super.validateApplicationDescriptor();
        getAABStream().setSources(getSources());
    }

    @Override
    protected void addExtensions() throws IOException, DescriptorValidationException, InvalidInputException
    {
        // Extensions are handled in processExtensions
    }

    @Override
    protected ApplicationDescriptor.ValidationParams getValidationParams(ApplicationDescriptor appDescriptor)
    {
        return AAB_VALIDATION_PARAMS;
    }
    
    /**
     * Returns the lower-case extension of the given path without the dot,
     * or an empty string when there is none.
     */
    private static String getFileExtension(String filePath)
    {
        String extension = "";
        
        int i = filePath.lastIndexOf('.');
        if (i > 0 && i < filePath.length() - 1)
        {
            extension = filePath.substring(i+1).toLowerCase();
        }
        return extension;
    }

    /**
     * Returns true when the given file lies below the given folder.
     */
    private static boolean isWithinFolder(File folder, File file) throws IOException
    {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator))
        {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
    
    /**
     * @param platform ANE platform name
     * @return native library folder for the given platform, or null
     */
    static String getPlatformFolder(String platform)
    {
    	String platformFolder = null;
		 if (platform.equals(decodeString(28652, 9645)))
		 {
    		platformFolder = decodeString(28549, 19645);
    	}
		 else if (platform.equals(decodeString(28604, 2708)))
		 {
    		platformFolder = decodeString(28665, -17344);
    	}
		 else if (platform.equals(decodeString(28557, 27963)))
		 {
    		platformFolder = decodeString(28577, 20217);
    	}
		 else if (platform.equals(decodeString(28644, 13553)))
		 {
    		platformFolder = decodeString(28595, 5510);
    	}
		 else if (platform.equals(decodeString(28586, 8393)))
		 {
    		platformFolder = decodeString(28549, 19645);
    	}
    	return platformFolder;
    }
    
    /**
     * Removes the entries of newLibs that are already in uniqueLibs and records the others there.
     * @param uniqueLibs entries collected so far
     * @param newLibs entries to check
     * @param type kind of entries, used in the warning message
     */
    private void checkAndRemoveDuplicates(List<String> uniqueLibs, List<String> newLibs, String type)
    {
          for (Iterator<String> iter = newLibs.iterator(); iter.hasNext(); /**/)
          {
              String newLib = iter.next();
              if (uniqueLibs.contains(newLib))
              {
                  System.out.println(decodeString(28590, 21687)+type+" " + newLib + decodeString(28551, 8859));
                  iter.remove(); // Don't include in the package
              }
              else
              {
                  uniqueLibs.add(newLib);
              }
          }
    }
    
    /**
     * Merges gradle dependencies into dependencyList; for the same group and artifact
     * only the highest version is kept. Entries that do not parse are added as they are.
     */
    private void buildGradleDependencyList(List<String> dependencyList, List<String> descDependencies, String type)
    {
		 for (Iterator<String> iterDes = descDependencies.iterator(); iterDes.hasNext(); /**/)
		 {
			 String descDependency = iterDes.next();
			 DebugFile.log(decodeString(28552, 2655) + descDependency + "\n");
			 Matcher matcher = m_gradleDependencyPattern.matcher(descDependency); 
			 if (!matcher.find() || matcher.groupCount() != 3)
			 {
				 DebugFile.log(decodeString(28614, 9791));
				 dependencyList.add(descDependency);
				 continue;
			 }
			 
	         boolean add_toUniqueList = true;
	         for (Iterator<String> iterUL = dependencyList.iterator(); iterUL.hasNext(); /**/)
	         {
	             String packageDependency = iterUL.next();
		         Matcher pkgMatcher = m_gradleDependencyPattern.matcher(packageDependency);
		         if (pkgMatcher.find() && pkgMatcher.groupCount() == 3 && matcher.group(1).equals(pkgMatcher.group(1)) && matcher.group(2).equals(pkgMatcher.group(2)))
		         {
		        	 int vernum1 = Utils.getVersionNumber(matcher.group(3));
		        	 int vernum2 = Utils.getVersionNumber(pkgMatcher.group(3));
		        	 if (vernum1 == vernum2)
		        	 {
		        		 add_toUniqueList = false;
	                 }
		        	 else if (vernum1 > vernum2)
		        	 {
		        		 // The newer version replaces the listed one
		        		 DebugFile.log(decodeString(28565, -5159) + matcher.group(1) + ":" + matcher.group(2)
		        				 + decodeString(28556, -13329) + pkgMatcher.group(3) + decodeString(28626, 13051));
		        		 iterUL.remove();
	                 }
	                 else
	                 {
	                     DebugFile.log(decodeString(28573, 21100) + matcher.group(1) + ":" + matcher.group(2)
	                    		 + decodeString(28669, 9779) + matcher.group(3) + decodeString(28566, -17093));
	                     add_toUniqueList = false;
	                 }
	             }
	         }
	         if (add_toUniqueList)
	         {
	        	 dependencyList.add(descDependency);
	         }
		 }
    }

    /**
     * Extracts resources, jars and native libraries from the extensions and
     * passes them, together with the gradle dependencies and repositories, to the output stream.
     */
    @Override
    protected void processExtensions() throws IOException,
        DescriptorValidationException, InvalidInputException
    {
        super.processExtensions();

        File extensionTmpDir = Utils.createTempDirectory();
        addFileForCleanup(extensionTmpDir);

        LinkedList<String> uniqueLibs = new LinkedList<String>();
        LinkedList<String> uniqueResPackages = new LinkedList<String>();    
        List<String> buildGradleDependencyList = new LinkedList<String>();

        for (Iterator<ANEFile> i = getExtensions().iterator(); i.hasNext();)
        {
            ANEFile extension = i.next();
            try {
                ZipFile z = new ZipFile(extension.getFile());
                String platform = null;
				if (extension.supportsPlatform(decodeString(28652, 9645), true, false))
				{
					platform = decodeString(28652, 9645);
				}
				else if (extension.supportsPlatform(decodeString(28604, 2708), true, false))
				{
					platform = decodeString(28604, 2708);
				}
				else if (extension.supportsPlatform(decodeString(28557, 27963), true, false))
				{
					platform = decodeString(28557, 27963);
				}
				else if (extension.supportsPlatform(decodeString(28644, 13553), true, false))
				{
					platform = decodeString(28644, 13553);
				}
				else if (extension.supportsPlatform(decodeString(28568, 30153), true, false))
                {
                    platform = decodeString(28586, 8393);
                }

                ZipEntry descriptor = z.getEntry(decodeString(28548, -26064));
                InputStream inputStream = z.getInputStream(descriptor);
                getAABStream().addExtensionFile(extension.id(), "", decodeString(28598, 831), inputStream);

				ZipEntry libLocation;
				if ((libLocation = z.getEntry(decodeString(28591, -4133)+ANEFile.DEFAULT_PLATFORM+decodeString(28620, 11924))) != null)
				{
					InputStream libInputStream = z.getInputStream(libLocation);
					getAABStream().addExtensionFile(extension.id(), "", decodeString(28559, 30730), libInputStream);

					InputStream defaultSwfInputStream = z.getInputStream(libLocation);
					getAABStream().addExtensionFile(extension.id(), ANEFile.DEFAULT_PLATFORM, decodeString(28605, 22999), defaultSwfInputStream);
				}

                // Without an Android platform only the files above are added
                if (platform == null)
                {
                    z.close();
                    continue;
                }

                String path = extension.getPlatformPath(platform);
                String libraryPath = extension.getNativeLibraryPath(platform);
                if (path == null || libraryPath == null) {
                    z.close();
                    continue;
                }

                String fileExtension = getFileExtension(libraryPath);
                if (!fileExtension.equals(decodeString(28587, 5963))
                        && !fileExtension.equals(decodeString(28670, 20010))
                        && !fileExtension.equals(decodeString(28660, 15808)))
                {
                    z.close();
                    continue;
                }

                String fullPath = path + decodeString(28616, -4755);
                // Entries below these folders are extracted into the temporary folder
                String[] supportedDirectories = new String[]
                {
                    extension.getPlatformPath(decodeString(28652, 9645)) + decodeString(28621, 11913),
                    extension.getPlatformPath(decodeString(28604, 2708)) + decodeString(28617, 31234),
                    extension.getPlatformPath(decodeString(28557, 27963)) + decodeString(28617, 31234),
                    extension.getPlatformPath(decodeString(28644, 13553)) + decodeString(28617, 31234),
                    extension.getPlatformPath(decodeString(28586, 8393)) + decodeString(28617, 31234)
                };

                List<String> depLibs = Collections.<String>emptyList();
                List<String> resPackageNames = Collections.<String>emptyList();
                ZipEntry descriptorEntry = z.getEntry(path + "/" + decodeString(28583, 32184));
                AndroidExtensionDescriptor androidExtensionDescriptor = null;
                if (descriptorEntry != null) {
                    androidExtensionDescriptor = new AndroidExtensionDescriptor(z.getInputStream(descriptorEntry), true, descriptorEntry.getName());

                    depLibs = androidExtensionDescriptor.dependencies();
                    resPackageNames = androidExtensionDescriptor.resourcePackages();

                    checkAndRemoveDuplicates(uniqueLibs, depLibs, decodeString(28550, 12758));
                    checkAndRemoveDuplicates(uniqueResPackages, resPackageNames, decodeString(28579, -4169));

                    List<String> alldepLibs = androidExtensionDescriptor.gradleDependencies();
                    if (alldepLibs != null)
                        buildGradleDependencyList(buildGradleDependencyList, alldepLibs, decodeString(28562, 20635));

                    List<String> codeSignRepo = androidExtensionDescriptor.gradleRepositories();
                    if (codeSignRepo != null)
                    {
                        for (Iterator<String> iterator = codeSignRepo.iterator(); iterator.hasNext(); /**/)
                        {
                            String repo = iterator.next();
                            getAABStream().addExtensionRepository(repo);
                        }
                    }
                }

                Enumeration ze = z.entries();

                while (ze.hasMoreElements())
                {
                    ZipEntry ze2 = (ZipEntry)ze.nextElement();
                    String name = ze2.getName();
                    File newFile = null;

                    for (int k = 0; k < supportedDirectories.length; k++)
                    {
                        if (name.startsWith(supportedDirectories[k]))
                        {
                            String relativePath = name.substring(supportedDirectories[k].length());
                            newFile = new File(extensionTmpDir, decodeString(28650, 29638) + File.separator + relativePath);
                        }
                    }

                    if (newFile == null)
                    {
                        if (name.startsWith(fullPath))
                        {
                            String relativePath = name.substring(fullPath.length());
                            // Filter for localization
                            if (validateANEResourcesAgainstSupportedLanguages(relativePath))
                            {
                                getAABStream().addExtensionResourceFile(extension.id(), relativePath, z.getInputStream(ze2));
                            }
                                                                
                        } else if (name.startsWith(path + "/"))
                        {
                            String relativePath = name.substring(path.length() + 1);

                            for (Iterator<String> rscPkgName = resPackageNames.iterator(); rscPkgName.hasNext(); /**/)
                            {
                                String pkgRscName = rscPkgName.next();
                                String rsrcFolder = androidExtensionDescriptor.getResourceFolderForPackageName(pkgRscName);
                                if (relativePath.startsWith(rsrcFolder + "/")
                                        && validateANEResourcesAgainstSupportedLanguages(relativePath))
                                {
                                    String lastPart = relativePath.substring(rsrcFolder.length() + 1);
                                    getAABStream().addExtensionResourceFile(pkgRscName,lastPart, z.getInputStream(ze2));
                                }
                            }

                            // Dependencies are copied as they are.
                            for (Iterator<String> depIter = depLibs.iterator(); depIter.hasNext(); /**/)
                            {
                                String dep = depIter.next();
                                if (relativePath.equals(dep))
                                {
                                    newFile = new File(extensionTmpDir, relativePath);
                                    break;
                                }
                            }
                        }
                    }
                    if (newFile != null) {
                        if (!isWithinFolder(extensionTmpDir, newFile))
                        {
                            throw new IOException(name);
                        }
                        InputStream in = z.getInputStream(ze2);
                        newFile.getParentFile().mkdirs();
                        OutputStream out = new BufferedOutputStream(
                            new FileOutputStream(newFile));
                        Utils.writeThrough(in, out);
                        in.close();
                        out.close();
                    }
                }

                String[] platforms = new String[] { decodeString(28652, 9645), decodeString(28604, 2708), decodeString(28557, 27963), decodeString(28644, 13553), decodeString(28586, 8393)};
                // The native library is either one file for all platforms or one file per platform
                if (fileExtension.equals(decodeString(28569, -9156)) || fileExtension.equals(decodeString(28659, -24247)))
                {
                    ZipEntry entry = z.getEntry(libraryPath);
                    InputStream in = z.getInputStream(entry);
                    File newFile = new File(extensionTmpDir, extension.id() + "." + fileExtension);
                    if (!isWithinFolder(extensionTmpDir, newFile))
                    {
                        throw new IOException(newFile.getPath());
                    }
                    newFile.getParentFile().mkdirs();
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
                    Utils.writeThrough(in, out);
                    in.close();
                    out.close();
                } else
                {
                    for (int k = 0; k < platforms.length; k++)
                    {
                        String anePath = extension.getNativeLibraryPath(platforms[k]);
                        if (anePath != null)
                        {
                            ZipEntry entry = z.getEntry(anePath);
                            InputStream in = z.getInputStream(entry);
                            File newFile = new File(extensionTmpDir + File.separator + getPlatformFolder(platforms[k]), decodeString(28599, -3255)+extension.id() + "." + fileExtension);
                            if (!isWithinFolder(extensionTmpDir, newFile))
                            {
                                throw new IOException(newFile.getPath());
                            }
                            newFile.getParentFile().mkdirs();
                            OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
                            Utils.writeThrough(in, out);
                            in.close();
                            out.close();
                        }
                    }
                }

                InputStream in = z.getInputStream(z.getEntry(decodeString(28553, -6739)));
                getAABStream().addExtensionFile(extension.id(), "", decodeString(28588, -5675), in);

                // Copy platform swf files
                for (int k = 0; k < platforms.length; k++)
                {
                    String platformId = platforms[k];

                    if (extension.supportsPlatform(platformId, true, false))
                    {
                        in = z.getInputStream(z.getEntry(decodeString(28596, -23064)+platformId+decodeString(28561, -15159)));
                        getAABStream().addExtensionFile(extension.id(), platformId, decodeString(28605, 22999), in);
                    }
                }   
                z.close();
            } catch (IOException e)
            {
                throw new InvalidInputException(extension.getFile().getAbsoluteFile()+decodeString(28661, -1817));
            }

        }

    	ArrayList<File> listfiles;
        FileExtensionFilter extfilter = new FileExtensionFilter(decodeString(28569, -9156), decodeString(28659, -24247)); 
        File[] filesArray = extensionTmpDir.listFiles(extfilter);

        getAABStream().setExtensionsJars(filesArray);

        listfiles = Utils.listFilesRecursive(extensionTmpDir, decodeString(28611, -1130));

        filesArray = new File[listfiles.size()];
        getAABStream().setExtensionsLibs(listfiles.toArray(filesArray));   

        for (Iterator<String> l = buildGradleDependencyList.iterator(); l.hasNext(); /**/)
        {
            String lib = l.next();
            getAABStream().addExtensionDependency(lib);  
        }
    }

    @Override
    public void setPackageConfiguration(String config) {
        getAABStream().setConfigType(config);
    }
    
    @Override
    public void setForOutgoingDebuggingConnection(String hostIP, int port)
        throws IOException
    {
        getAABStream().setForOutgoingDebuggingConnection ( hostIP, port );
    }
    
    @Override
    public void setPreloadSWFPath(String path)
    {
        getAABStream().setPreloadSWFPath(path);
    }

    @Override
    public void setForIncomingDebuggerConnection( int port ) throws IOException
    {
        getAABStream().setForIncomingDebuggerConnection(port);
    }

    @Override
    public void setAIRDownloadURL( String url )
    {
        getAABStream().setAIRDownloadURL(url);
    }

    ////
    // Methods to get hold of the AAB output stream.
    ////
    @Override
    protected AABOutputStream getStream()
    {
        return (AABOutputStream)super.getStream();
    }

    private AABOutputStream getAABStream()
    {
        return getStream();
    }

    @Override
    public void setDeviceSDKDirectory(File androidDeviceSDKDir) throws InvalidInputException 
    {
        getAABStream().setAndroidDeviceSDK(new AndroidDeviceSDK(androidDeviceSDKDir, m_applicationDescriptorFile));
    }

    @Override
    public void setArch( String arch )
    {
        if (arch.equals(decodeString(28547, 2487))) arch = decodeString(28663, -14704);
        else if (arch.equals(decodeString(28613, 28095))) arch = decodeString(28558, -25030);
        else if (arch.equals(decodeString(28593, 7761))) arch = decodeString(28618, -8105);
        else if (arch.equals(decodeString(28625, 22458))) arch = decodeString(28575, 24408);
        else if (arch.equals(decodeString(28607, 29181))) arch = decodeString(28597, 530);
        else return;

        m_targetPlatform = arch;
    }
    
    @Override
    public void setTimestampURL(String url)
    {
		throw new UnsupportedOperationException(
			decodeString(28645, 15730) );
    }

    public boolean allowAIRDownloadURL()
    {
        return false;
    }
    
    /**
     * Returns false for localized resources whose language the application does not support.
     */
    private boolean validateANEResourcesAgainstSupportedLanguages( String resource )
	{
      int index = resource.indexOf('/');
      if (index == -1 ||
          resource.lastIndexOf('-', index) == -1 )
      {
      	// Always allow unspecified resources
      	return true;
      }

      String [] parts = resource.substring(0, index).split("-");
      if (parts[1].length() != 2 ||
          !parts[1].matches(decodeString(28571, -32691)))
      {
      	// Always allow unspecified, or other than language resources
      	return true;
      }

      String localePart = parts[1];
      List<String> languages = getApplicationDescriptor().supportedLanguages();
	    if(languages == null)
	    {
	    	languages = new ArrayList<String>(getApplicationDescriptor().allSupportedLanguagesByAIRMobile(getApplicationDescriptor().getNamespaceVersion()));
      }

      if (!languages.contains(localePart.toLowerCase()))
      {
        if (!localePart.equals(decodeString(28545, -13530)))
        {
	    	  System.out.println(decodeString(28657, -5675) + resource+ decodeString(28668, 17354));           
			  return false;
         }
      }

      return true;
	}
    
    public void addResourceDir(File resDir)
    {
		getAABStream().addResourceDir(resDir);
    }
    
    public void setSigningOptions(
    	final UCF.SigningOptions options) throws UsageError
    {
		BuildConfiguration defProp; 
		m_nativeSigning = options;
		defProp = BuildConfiguration.getInstance();
		useGradleToSignAPKs = defProp.useGradleCodesign();
		if (useGradleToSignAPKs)
			getAABStream().setSigningOptions(options);
	}
    
    /**
     * Builds and signs the gradle output and copies it to the output file,
     * or copies the gradle folder to the output location.
     */
    @Override
    public void renameOutput() throws IOException
    {
        boolean deleteResult = false;
        String outFile = null;
        if(getAABStream().getConfigType().equals(decodeString(28615, 28489)) ||
           getAABStream().getConfigType().equals(decodeString(28643, 32064)))
        {
    	  try
    	  {
    		  outFile = getAABStream().buildGradle();
    		  if (m_nativeSigning != null) {
		          try {
					  if (getAABStream().getConfigType().startsWith(decodeString(28592, -8809)))
					  {
						  getAABStream().jarSign(outFile, m_nativeSigning);
					  }
					  else if (useGradleToSignAPKs)
					  {
						  // Do nothing if uses gradle to sign APKs
					  }
					  else
					  {
						  APKSigner apkSigner = new APKSigner();
						  outFile = apkSigner.apkSign(outFile, m_nativeSigning);
					  }
		          } catch (UsageError t)
		          {
	            	  System.out.println(decodeString(28651, 28770)+getAABStream().getConfigType());
	                  DebugFile.log(t.toString());
	                  throw new ADTException(t.getMessage(), t.getExitCode());
		          }
    		  }

	          // Re-sign the built bundle into a temporary file that replaces it
	          if (m_signedAAB != null)
	          {
	              File sessionAAB = File.createTempFile(decodeString(28612, -21431),decodeString(28612, -21431),m_output.getParentFile());
	              sessionAAB.deleteOnExit();
	              m_signedAAB.setOutput(sessionAAB);
	              m_signedAAB.writeAAB(new File(outFile));
	              m_signedAAB.finalizeSig();
	              m_signedAAB.close();
	              outFile = sessionAAB.getAbsolutePath();
	          }

	          if(m_output.exists()){
	              deleteResult = m_output.delete();
	              if(!deleteResult)
	                  throw new IOException(decodeString(28594, -28487)+m_output.getPath());
	          }
	          Utils.copyTo(new File(outFile), m_output);
    	  }
    	  catch(GeneralSecurityException e)
    	  {
    		  System.out.println(decodeString(28560, -28098));
    		  throw new IOException(e.getMessage(), e);
    	  }
    	  finally
    	  {
    		  getAABStream().cleanGradleFolder();
    	  }
        } else{
        	if(m_output.getAbsolutePath().endsWith(decodeString(28609, -29708)))
        	{
        		String filePath = m_output.getAbsolutePath();
        		filePath = filePath.substring(0, filePath.length() - 4);
        		m_output = new File(filePath);
        	}
        	if(m_output.equals(getAABStream().getGradleFolder()))
        	{
        		return;
        	}
        	if (m_output.exists()) {
        		if(m_output.isDirectory())
        		{
	        		Utils.deleteAll(m_output);
        		}
        		else
        		{
        			m_output.delete();
        		}
        		if(m_output.exists())
                {
                    throw new IOException(decodeString(28641, 29076)+m_output.getPath());
                }
        	}
        	Utils.copyFolders(getAABStream().getGradleFolder(), m_output);
        }
    }
    
    /**
     * Converts the input bundle into an APK written to the output file.
     * Errors are logged and thrown.
     */
    private void convertAABtoAPK() throws IOException
    {
		try {
			File suportLib = new File(Utils.getSDKLibDir(), decodeString(28582, 19846) );
			if( !suportLib.exists() ) {
                throw new SDKDamagedException( suportLib.getAbsolutePath() );
            }
	        File tmpOutputApk = File.createTempFile(decodeString(28612, -21431),decodeString(28653, -1216));
	        tmpOutputApk.deleteOnExit();
	        final List<String> command = new ArrayList<String>();
			command.add( decodeString(28608, 30727) );
			command.add( decodeString(28624, -8583) );
			command.add( suportLib.getAbsolutePath() );
			command.add( decodeString(28619, -8264) );
			command.add( decodeString(28555, 2071) + m_aabInput.getAbsolutePath() );
			command.add( decodeString(28667, 21859) );
			command.add( decodeString(28627, 6779) + tmpOutputApk.getAbsolutePath() );
			command.add( decodeString(28600, -5734) );
			command.add( decodeString(28544, -17309) );

			if (m_nativeSigning != null) {
				if(m_nativeSigning.storeType.equalsIgnoreCase(decodeString(28567, -16837)) || m_nativeSigning.storeType.equalsIgnoreCase(decodeString(28642, -1792)))
				{
					command.add( decodeString(28570, 13548) + m_nativeSigning.keyStoreFile + "");
					if (m_nativeSigning.storePass != null){
						command.add( decodeString(28654, 26712) + m_nativeSigning.storePass );
					}
		            command.add( decodeString(28578, -28818) + m_nativeSigning.alias );
					if (m_nativeSigning.keyPass != null){
						command.add( decodeString(28648, -26049) + m_nativeSigning.keyPass );
					}
				}
			}
	        String failureMessage = runJava(command); // Throws IOException on error

	        if( failureMessage != null ) {
	            DebugFile.log(failureMessage);

	            failureMessage = findFailures(failureMessage);

	            throw new ADTException(
	                decodeString(28601, 5795) +
	                    m_aabInput.getCanonicalPath() +
	                    failureMessage, 14 );
	        }
	        String outputJar = decodeString(28584, 24244);
	        ZipFile jz = new ZipFile(tmpOutputApk);

	        ZipEntry jEntry = jz.getEntry( outputJar );
	        if (jEntry != null)
	        {
	            InputStream jin = jz.getInputStream(jEntry);
	            if (m_output.exists()){
            		if(m_output.isDirectory()){
            			Utils.deleteAll(m_output);
            		}else{
            			m_output.delete();
            		}
	               if(m_output.exists())
	               {
	                  throw new IOException(decodeString(28662, 19862)+m_output.getPath());
	               }
	            }
	            m_output.getAbsoluteFile().getParentFile().mkdirs();
	            OutputStream out = new BufferedOutputStream( new FileOutputStream( m_output ) );
	            Utils.writeThrough(jin, out);
	            jin.close();
	            out.close();
	        }
	        else
	            throw new ADTException(decodeString(28601, 5795) + m_aabInput.getCanonicalPath(), 14);
	        jz.close();

		} catch (IOException e) {
			DebugFile.log(decodeString(28656, -10172)+e.toString()+"\n");
			throw e;
		}
    }
    
    /**
     * Collects the failure lines of the converter output.
     */
	private String findFailures(String result) {
		String failureMessage = "";

		String[] lines = result.split("\n");
        for (String line: lines)
        {
          if (line.contains(decodeString(28640, -8304)))
          {
            if (failureMessage.length() == 0)
            {
              failureMessage = decodeString(28646, 23880);
            }
            failureMessage += line;
          }
        }
		return failureMessage;
	}

    /**
     * Runs the given command and returns its error output when it exits with a non-zero code,
     * otherwise null.
     */
    private String runJava(List<String> args) throws IOException{
        final boolean isLogging = DebugFile.isLogging();
        if (isLogging) {
            StringBuilder argsLog = new StringBuilder();
            for( String arg : args )
            {
            	if(arg.startsWith(decodeString(28576, -14850)))
            	{
            		argsLog.append(decodeString(28564, 31630));
            	}
            	else if(arg.startsWith(decodeString(28658, 6488)))
            	{
            		argsLog.append(decodeString(28664, -24765));
            	}
            	else
            	{
            		argsLog.append(" ").append(arg);
            	}
            }
            DebugFile.log(decodeString(28580, 13720) + argsLog.toString()+"\n");
        }

        String failureMessage = null;
		try
		{
			final Process proc = new ProcessBuilder(args).start();

			final ByteArrayOutputStream output = new ByteArrayOutputStream();
			final com.adobe.ucf.Utils.OutputEater outputThread = new com.adobe.ucf.Utils.OutputEater( proc.getErrorStream(), output );
			outputThread.start();

			final com.adobe.ucf.Utils.OutputEater outputThread2 = new com.adobe.ucf.Utils.OutputEater( proc.getInputStream() ); // Standard output is discarded.
			outputThread2.start();

			proc.waitFor();
			outputThread.join();
			outputThread2.join();

			failureMessage = proc.exitValue() == 0 ? null : new String( output.toByteArray(), decodeString(28655, 55) );
		}
		catch( Exception e )
		{
			throw new IOException(decodeString(28574, 13460));
		}

		return failureMessage;
    }

    /**
     * Decodes and caches an entry of the encoded string table.
     */
    private static String decodeString(int id, int seed) {
        int index = (id ^ 0x6fa2) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0: mask = 198; break;
                case 1: mask = 234; break;
                case 2: mask = 33; break;
                case 3: mask = 36; break;
                case 4: mask = 88; break;
                case 5: mask = 81; break;
                case 6: mask = 70; break;
                case 7: mask = 103; break;
                case 8: mask = 162; break;
                case 9: mask = 174; break;
                case 10: mask = 3; break;
                case 11: mask = 28; break;
                case 12: mask = 163; break;
                case 13: mask = 164; break;
                case 14: mask = 21; break;
                case 15: mask = 18; break;
                case 16: mask = 38; break;
                case 17: mask = 26; break;
                case 18: mask = 116; break;
                case 19: mask = 60; break;
                case 20: mask = 194; break;
                case 21: mask = 185; break;
                case 22: mask = 102; break;
                case 23: mask = 207; break;
                case 24: mask = 149; break;
                case 25: mask = 94; break;
                case 26: mask = 22; break;
                case 27: mask = 239; break;
                case 28: mask = 205; break;
                case 29: mask = 232; break;
                case 30: mask = 51; break;
                case 31: mask = 146; break;
                case 32: mask = 219; break;
                case 33: mask = 141; break;
                case 34: mask = 61; break;
                case 35: mask = 213; break;
                case 36: mask = 29; break;
                case 37: mask = 14; break;
                case 38: mask = 97; break;
                case 39: mask = 154; break;
                case 40: mask = 251; break;
                case 41: mask = 4; break;
                case 42: mask = 222; break;
                case 43: mask = 202; break;
                case 44: mask = 106; break;
                case 45: mask = 172; break;
                case 46: mask = 84; break;
                case 47: mask = 255; break;
                case 48: mask = 105; break;
                case 49: mask = 20; break;
                case 50: mask = 228; break;
                case 51: mask = 245; break;
                case 52: mask = 12; break;
                case 53: mask = 49; break;
                case 54: mask = 72; break;
                case 55: mask = 115; break;
                case 56: mask = 66; break;
                case 57: mask = 100; break;
                case 58: mask = 109; break;
                case 59: mask = 112; break;
                case 60: mask = 118; break;
                case 61: mask = 169; break;
                case 62: mask = 147; break;
                case 63: mask = 131; break;
                case 64: mask = 59; break;
                case 65: mask = 117; break;
                case 66: mask = 55; break;
                case 67: mask = 238; break;
                case 68: mask = 214; break;
                case 69: mask = 47; break;
                case 70: mask = 224; break;
                case 71: mask = 56; break;
                case 72: mask = 99; break;
                case 73: mask = 127; break;
                case 74: mask = 0; break;
                case 75: mask = 134; break;
                case 76: mask = 200; break;
                case 77: mask = 126; break;
                case 78: mask = 121; break;
                case 79: mask = 246; break;
                case 80: mask = 143; break;
                case 81: mask = 89; break;
                case 82: mask = 48; break;
                case 83: mask = 189; break;
                case 84: mask = 64; break;
                case 85: mask = 243; break;
                case 86: mask = 196; break;
                case 87: mask = 195; break;
                case 88: mask = 53; break;
                case 89: mask = 71; break;
                case 90: mask = 74; break;
                case 91: mask = 90; break;
                case 92: mask = 167; break;
                case 93: mask = 17; break;
                case 94: mask = 10; break;
                case 95: mask = 138; break;
                case 96: mask = 78; break;
                case 97: mask = 209; break;
                case 98: mask = 1; break;
                case 99: mask = 181; break;
                case 100: mask = 101; break;
                case 101: mask = 2; break;
                case 102: mask = 23; break;
                case 103: mask = 215; break;
                case 104: mask = 133; break;
                case 105: mask = 44; break;
                case 106: mask = 98; break;
                case 107: mask = 15; break;
                case 108: mask = 179; break;
                case 109: mask = 204; break;
                case 110: mask = 136; break;
                case 111: mask = 182; break;
                case 112: mask = 122; break;
                case 113: mask = 24; break;
                case 114: mask = 184; break;
                case 115: mask = 111; break;
                case 116: mask = 46; break;
                case 117: mask = 201; break;
                case 118: mask = 220; break;
                case 119: mask = 16; break;
                case 120: mask = 199; break;
                case 121: mask = 85; break;
                case 122: mask = 236; break;
                case 123: mask = 11; break;
                case 124: mask = 120; break;
                case 125: mask = 148; break;
                case 126: mask = 233; break;
                case 127: mask = 87; break;
                case 128: mask = 190; break;
                case 129: mask = 77; break;
                case 130: mask = 137; break;
                case 131: mask = 140; break;
                case 132: mask = 119; break;
                case 133: mask = 25; break;
                case 134: mask = 247; break;
                case 135: mask = 104; break;
                case 136: mask = 67; break;
                case 137: mask = 92; break;
                case 138: mask = 249; break;
                case 139: mask = 210; break;
                case 140: mask = 42; break;
                case 141: mask = 113; break;
                case 142: mask = 43; break;
                case 143: mask = 193; break;
                case 144: mask = 208; break;
                case 145: mask = 30; break;
                case 146: mask = 31; break;
                case 147: mask = 152; break;
                case 148: mask = 124; break;
                case 149: mask = 80; break;
                case 150: mask = 229; break;
                case 151: mask = 110; break;
                case 152: mask = 58; break;
                case 153: mask = 165; break;
                case 154: mask = 128; break;
                case 155: mask = 157; break;
                case 156: mask = 129; break;
                case 157: mask = 168; break;
                case 158: mask = 68; break;
                case 159: mask = 242; break;
                case 160: mask = 171; break;
                case 161: mask = 203; break;
                case 162: mask = 6; break;
                case 163: mask = 230; break;
                case 164: mask = 158; break;
                case 165: mask = 227; break;
                case 166: mask = 161; break;
                case 167: mask = 223; break;
                case 168: mask = 218; break;
                case 169: mask = 244; break;
                case 170: mask = 96; break;
                case 171: mask = 130; break;
                case 172: mask = 83; break;
                case 173: mask = 187; break;
                case 174: mask = 123; break;
                case 175: mask = 241; break;
                case 176: mask = 27; break;
                case 177: mask = 225; break;
                case 178: mask = 125; break;
                case 179: mask = 69; break;
                case 180: mask = 159; break;
                case 181: mask = 39; break;
                case 182: mask = 63; break;
                case 183: mask = 180; break;
                case 184: mask = 57; break;
                case 185: mask = 197; break;
                case 186: mask = 19; break;
                case 187: mask = 65; break;
                case 188: mask = 91; break;
                case 189: mask = 5; break;
                case 190: mask = 206; break;
                case 191: mask = 8; break;
                case 192: mask = 7; break;
                case 193: mask = 82; break;
                case 194: mask = 40; break;
                case 195: mask = 108; break;
                case 196: mask = 54; break;
                case 197: mask = 132; break;
                case 198: mask = 231; break;
                case 199: mask = 173; break;
                case 200: mask = 170; break;
                case 201: mask = 155; break;
                case 202: mask = 211; break;
                case 203: mask = 156; break;
                case 204: mask = 235; break;
                case 205: mask = 221; break;
                case 206: mask = 95; break;
                case 207: mask = 191; break;
                case 208: mask = 93; break;
                case 209: mask = 240; break;
                case 210: mask = 153; break;
                case 211: mask = 76; break;
                case 212: mask = 151; break;
                case 213: mask = 217; break;
                case 214: mask = 86; break;
                case 215: mask = 79; break;
                case 216: mask = 135; break;
                case 217: mask = 254; break;
                case 218: mask = 37; break;
                case 219: mask = 150; break;
                case 220: mask = 50; break;
                case 221: mask = 226; break;
                case 222: mask = 177; break;
                case 223: mask = 250; break;
                case 224: mask = 52; break;
                case 225: mask = 41; break;
                case 226: mask = 32; break;
                case 227: mask = 160; break;
                case 228: mask = 178; break;
                case 229: mask = 237; break;
                case 230: mask = 216; break;
                case 231: mask = 62; break;
                case 232: mask = 192; break;
                case 233: mask = 252; break;
                case 234: mask = 144; break;
                case 235: mask = 183; break;
                case 236: mask = 9; break;
                case 237: mask = 35; break;
                case 238: mask = 75; break;
                case 239: mask = 253; break;
                case 240: mask = 212; break;
                case 241: mask = 176; break;
                case 242: mask = 166; break;
                case 243: mask = 248; break;
                case 244: mask = 34; break;
                case 245: mask = 175; break;
                case 246: mask = 114; break;
                case 247: mask = 145; break;
                case 248: mask = 45; break;
                case 249: mask = 139; break;
                case 250: mask = 73; break;
                case 251: mask = 142; break;
                case 252: mask = 107; break;
                case 253: mask = 13; break;
                case 254: mask = 186; break;
                default: mask = 188; break;
            }
            int evenKey = (seed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int k = 0; k < chars.length; k++) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (chars[k] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
