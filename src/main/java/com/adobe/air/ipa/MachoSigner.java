package com.adobe.air.ipa;

import com.adobe.air.ADTException;
import com.adobe.air.Base64Util;
import com.adobe.air.DebugFile;
import com.adobe.air.Plist;
import com.adobe.ucf.ISigner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Class for creating the (OS X) data that goes into a (iOS) CodeSignature blob
 */
public class MachoSigner implements ISigner {
    private static final String SHA1_WITH_RSA;
    private static final String SHA256_WITH_RSA;
    private static final String SHA1;
    private static final String SHA256;
    private static final byte SHA1_HASH_TYPE = 1;
    private static final byte SHA256_HASH_TYPE = 2;
    private static final int PAGE_SIZE = 4096;
    private static final String CHAIN_RESOURCE_PATH;
    private static final String GET_TASK_ENTITLEMENT;
    private static final String BETA_REPORTS_ACTIVE;
    private boolean ready = false;
    private String m_configType;
    private boolean m_isDistProvisioningProfile = false;
    private String applicationIdentifier = null;
    private String frameworkIdentifier = null;
    private PrivateKey signingKey = null;
    private Certificate signingCert = null;
    private Certificate issuingCert = null;
    private List<Certificate> signingChain = new ArrayList<>();
    private String teamIdentifier = null;
    private byte[] hashInfoPlist = null;
    private byte[] hashInfoPlist2 = null;
    private byte[] hashCodeResources = null;
    private byte[] hashCodeResources2 = null;
    private byte[] hashFrameworkInfoPlist = null;
    private byte[] hashFrameworkInfoPlist2 = null;
    private byte[] hashFrameworkCodeResources = null;
    private byte[] hashFrameworkCodeResources2 = null;
    private EntitlementsPlist entitlementsPlist = null;
    private EntitlementsPlist frameworkEntitlementsPlist = null;
    private static final String[] scrambledStrings;
    private static final String[] stringCache;

    static {
        // unpack the scrambled string table used by decryptString
        String[] decoded = new String[101];
        int count = 0;
        String packed = "\u009a\u00c6\u00d1\u00ba\u001c\u00f6\u0001\u00eb\u0002R\u0008\u0087\u0099\u00c09\u0081\u00c2\u00c0_po\u00c2\u0013\u00d8p\u00d4\u00a6\u00e8\u00e7\u0082\u000c\u0002\u00f6\u00f0\u000cQ\u0094X'\u008al\u00c0\u00f3J\u0001Y\u00e4\u001e\u0089d\u0081\u00b4\u008b\u0011\u0093\u00a4_\"F#5\u00dfM\u00c3\u00a2u\u001e\u00ec\u00a8r\u0094\u00b3?\u0011\u001b\u0080\u00a2\u000b \u0082\u0005\u00c3\u000ft7b*\u00ac\u00c9mj\u00e3\u001e\u001e\u0002+\u00be\u00a3\u0016\u001b\u00da\u000f\u00e5/\u0085\\\u00dd\u00ce\u00d5\u00cf\u0095#T\u0004\u0019//3\u0009\u00aa\u00ca\u00dd\u00c9h9\u00d2\u00d2\u00d1\u00e3\u00f5\u00f6vY\u009e\u00a16\u0084\u00c1\u0098\u00bc\u00dfrg=\u00a93\u00f0\n>#uP\u000bU\u0013\u00c4\u00d3\u00f0\u0012\u00cb\u008e\u0010\u00fb\u0081\u00ad\u00be\u0087bhU\u00cex3;Fj\u00a4'Mu\u00e8\u00fd\u009e\u000f\r\u00a2_\u00c0\u00f0\u001f\u009bi\u00e8\u001dT\u00dd\u00d9\u00fd~\u00c3\u0099\u001a\u00fdu\u00068\u00c5\u00b2\u00bf]1/e\u0006\n\u00b0G\u001b\u00b8\u00b6}\u00b2\u00000r\u001c\u00dac\u0017\u00a7\u0082\u0013\u00c5\u00c09\u00f3\u00c5F\u0013M=\u0000L\u00af\u00fb\u00d1\u00c8\u0098\u0017#\u0017\u009f\u00ba\u00fd\u0095\u00c8b\u0085}\u00c0a\u00bb\u00a9\u00d5\u0012\u00b7\u008e\u00f3s\u007f\u0080\u00ea\u008d\u00b1`\u0097\u000eE\u0096@\u00ab\u00ed}(\u00f8.n\u00f5\u00c89&\u00d0\u00a46!\u0014dX\u009b\u00d5U\u00df\u0094\u00eb\u00ec\u00bb\u00f5,x\u00c3N\u0012\u00c7\u0016\u00fa\u001f\u000b%J\u00af9f\u0016\u001f\u00a2=G}\u00ea\u008f\u0018\u00de\nG w\u0004\u0006\u00ccA\u000e\u00d7P\u00f5\u0014\u00e4\u00f2\u00a4^8\u00fc\u00d3\u00aa\u00a5\u00cb\u0095\u00c8\u00f94\u009a\u00cfH\u009f\u00bf\u00df\u00f5KF\u00a0\u00c1\u0003Jj\u00f7\u00bf\u00cd)\u0092!\u00bb\u000b\u007f\u00b6\u009eA\u00c4\u00b1\u00fc>!\u00fe(\u0082ze\u000eh\u00e5\u00ac&\u00a8\u00e6g\u00d8\u00a9H\u00dd\u008f\u00bbP7\u00cb/=\u009a\u009en\u00a6T\u008c\u009b\u00a1\u008c\u00cc\u0089\u0010\u00a3\u00db\u001e\u000b\u0018\u0011\u00df\u00e9\u009b\r\u008c0\u00e4\u009f\u00ce\u00f5\u00a9\u00eb\u00bd\u008b\u0005\u009a-\u0008\u00e1\u0016%\u0000{\u000b\u00fd\u00a6=\u00b6\u0081h\u00b2\u00ces\u00a0\u008f9\u00855\u00c6f\u0096\u0080*75\u0082\u00ca\u00ed\u0000\u00d0\u0091^`\u000bX7\u00be\u0083=p\u0001c\u00d3\u00e2H\u00e9\u0091$\u00f1V\u00d4\u00fe\u00ba\u00c8r\u00a01\u00a8\"\u00ca+O\u00c1\u0096 \u00d1\u0093\u00b2]\u00f4\u00de]\u00b7\"\u0089\u00c8G\u00d9\u00bcm\"\u00c8\u00ae\u0019sN\u009dG\u0081]\u00a8\u00b2\u00d6\u00840\u00a4&\u0083\u00e1\u00c9C\u0085lo\u00e2\u00e1\u00f3N+EK\u00de\u00a9\u009axW\u0011\u00caXz\u000e\u00bd\u0012\u00bd\u00015B\u00f2\u00ff\u00fa\u0016?\u00ff\u00daH</\u00bd\u00a8l\u00b5^\u00a1S\u001f\u0011ep\u00e0\u009c\u0092\u00b5\u0017\u00f5\u001d\u00d4\u00c1>\u009e\u00c2\u0012x\u0010\u0006@uz1\u009d\u0097`4\u000b\u00f3o\u001f\u00141\u00fc\u00ce\u00df{?\u00af4\u00fa\u0091\u00fe\u00fe\u00a5\u00bagp\u00e4\u00a5\u00b7\u0084\u000bN\u00ec|h\u007fh\u00cdn\u00196\u00ff-\\\u00dd\u00e1\u00c8\u0093\u0099\u0019\u0011\u0082\u00af\u00f4\u009d8\u00b6\u00d4\u00f3\u0098\u00cd\u0014\u00f7\u0007\u00d5?;\u00fd\u00cc\u001e\u001b\u00f6A\u00f1`\u00f3\u0094Y\u009c^\u00e3\u001b\u000eU\u00c7\u00c0\u008b\u00fd\rF\u009e!\u0093\u00ae\u00b6#\u0018\u00a9\u00a9u\u009dh#72u\u00e9\u00aa\u00f1\u00a2\u00f9\u00e2\u00eeq{\u001f.U&/m\u009c\u00f3\u00f2z\u0081 .\u00b8\u00f2\u00090\u000cH%\u00acd\u00b3\u000bK\u007fW\u00aa\u009b\"\u001a\u00d3\u00ac\u00b1\u00f9\u0013&\u00eaSpS*HF\u00a7\u0009\u0087\u0080<\u00a3#E\u00cf\u00a16\u0005\u00ba\u00f3\u00fc \u00db\u001d\u0098\u009d\u009b\u0015QnG\u0019\u00a0\u00c7Y\u008a|\u0001\u0085\u0082<\u00a8\u00d4[\u00c9\u0009\u00f8\u00c9\u00e1\u00ff\u00ae\u00c3\u00a7\u0013w\u00edy\u0090\u00166\u00e0\u00c5\u00b2y%\u008ehb\u00a9}\u009e\u00a6\u001c&+C\u0013\u00a8&Ov\u001b\u00932\u00daae\u0098\u00cb\u00c1\u001b\u00f0B-*+\u00ea\u00c5:\u0016\u00f9Z\u00143\nO\u0084|\u0087/\u00a1\u008c\u000e>3\u00cd\u00a2\u0091\u00e2Q\u009f\u00cb\u00a5\u00b1=\u000c}\u0007\u00b0\u000e\u00a3(\u00c1\u00a3\u00b5\u0014\u00bd\u00d4_\u00daI\u009f\u00e9 2\u0013\u00e7\u00ae\u0086\u00b0\u00031h\u008d&\u0080\u0015\u00e4+\u00f6\u0011}CJ\u00c5\u008cV\u0097\u00c4\u00a8(\u00b32\u00ec\u00a7\u001d\u00ae\u0005*\u00f1(H\u00c5]\u00ee\u001e\u00b8)\u0017\u0083\u008f\u0083\u007fBZ\u00d0R\u00d9\u0098\u00d1'\u001a\u00f3g\u00d5\u00e1\u0018\u0000@Nll\u00f4\u00ad~\u0013\u00a0*\u00bf\u0090\u0010\u0017\\\u00f5\u0003\u0018B\u00cf%-\u00ecA\u00d0ZM\u001b\u00a3\u00d1\u00f4\u00c5ZMU\u0015\u00be\u0018\u0008\u0006\u00e9\u0080\u009f\u00d43Ii>\u008c\u0008\u00ec\u000b\u00a9\u00cb#\u00db\u0092`X\u0081\u00c6\u00b8\rX\u00fc\u00beiet\u0087X\u0015\u00ea\u008f\u0085\u00b3\u001c\u00f5\u00a1\u00d4p?Z\u00cf\u00be]q\u0088\u00a8\u00fabI8\r\u00f7\n\u00f3\u00ab\u000cq\u001b\u00cf\u00e3\u00a3\u00da-\u0011\u00f2\u00a4\u00d2\u009c\u00d3\u0094I\u009e\u00df\u0013\u00c1As\u009c\u00db\u0012e\u00bd\u00da\u00ebC\u0011\u00d6\u00ec\u00e3$(\u00cf3d\u008c\u00f1\u00d8\u00d2\u00d7\u00b8g\u00ff\u0091\u00ae\u00dd\\#\u00af\u0019\u0098\u00e6y\u00be\u008bqt\u00ef\u00ae\u00af\u00dc\u00b7.\u0084ZB\u00ef\u0086\u00c9,\u00bc`S\u00aa\u0008\u0005\u0000\u0009\u00b5\u00c8\u0000\u0005H\u001d\u00bcJ!\u001a\u00f7v\u0094\u00a51 \u00c6\u00c5\u00b3\u0099SA\u0015n\u00ac\u00bf\u00fc\u009c\u00df5\u00b7u\u00b5\u00bc\u00df\u00c6\u0007\u00c8C\u00ac\u0081 \u0096\u0089\u0016\u0096\u00e2Z\u0004\u009cS\u0083*\u00e4\u008f\u00dc9[\u00ce<\u00f5\u008fZ\u00da\u00d0Q\u0010\u001dRI|@\u00de\u0090\u0088\u0011\u0086\u00aa\u00f5\u00ec\u0092:i\u00fa\u00c3Y~q}\u00dc\u00f2\u00ca\u00f6~\u00e0{{+\u00e4a\u00ea\u00ec\u0013\u00d1\u009a\u001d/\u00dbC\u0016\u009bLA<\u00b0\u009e\u00d5\u0001P\u0014*\u0095`\u000bs\u00ddjd\"\u009a\u00e0,\u0004\u0086\u0017X\u00cd\u00a9\u00cc\u00f6\u00f5$\u00d0'l$\u00d9\u00d2\u008e?;\u00e7\u00c1\u0091\u00cb\u00bcK\"\u00f1]\u00fdyU\u001b\u008att7\u00f1Z:\u0094(\u00b5\u00e1\u00cb(\u009c\u001f\u0007\u00dbh\u00dd/w\u00886\\\u00a0&\u00dcb\u0018\u009cN\u00d4%\u000c{\u0004m\u00f2J1p\u0005IQ'\u000e\u0002iU\u001ch\u00ae\u009ez\u00df\u0099\u0017\u00ff\u0002s\u00b8=Y\u00f4I_\u00c1\u0015\u00fec\u00b0t)+\u00d8\"\u00f3\u0097\u000c\u00d0\u00bcN\u00d8\u00a9(e\u00c6\u0008\u00bb9\u001a\u001a\u0094yG\u00f6\u00a6\u00c1+\u0003\u00f9\u008e9\u00c7qMKKs\u00d4\u0008?\u00d2\u0012\u001f\u00e8G\u00e6";
        int packedLength = packed.length();
        int segmentLength = '\u001f';
        int position = -1;
        int seed = 120;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0: mask = 116; break;
                    case 1: mask = 20; break;
                    case 2: mask = 52; break;
                    case 3: mask = 112; break;
                    case 4: mask = 31; break;
                    case 5: mask = 98; break;
                    default: mask = 91; break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
            } else if (!secondBlock) {
                packed = "{\u00b6\u00820oQ\u00f4\u00ca\u00a6\u00b5=6'\u00e1l\u0092A\u00ed\u008b\u00bd\u0014\u00b0;\u00b5*\u009e\u00b0 \u0016M\u00c6\u00ad\u0013OB\u0002D\u00f5\u00c6H\u0001\u00fb\u00a5\u008a\u00d4\u00b1>\u0089\u000c\u0011O\u0015V\u009e\u00ca\u00b6X|:\u00a5\u0019c\u0082\u0081\u00b5\u0013\u0097\u00e0\u00b4\u00bbC\u00f9\u00ad\r@\u00b9]\u0014\u00e21'$\u0086\u00c7\u00f1\u001d+\u0017\u0001\u000f\u00d2\u00c3\u0095\u00df\u00d8\u00c0\u001a\u00c0\u00cf\u00d2U\u00d9\u0087\u009c\u00bee\u000eHU&\u00e4\u00f6\u0081\u00d6[\u0091\u000c3\u00e8\u00e8I\u00ef\u00ac\u0008\u00f5\u00e9\u0000\u0099\u00c0E#4Sk\u008cR\u00c6S8R\u00eb\u00a3\u00fd\u00f4\u00b8\u001c\u009e\u0005U;\u00b18l\u00b8\u00fa\u0087sz\u0003\u00ba\u00e3J\u001aN\u009e\u00e8\u0005\u00eeO.\u0018\u001a'\u00fb\u00ce\u008e\u009e\u0012\u0004a\u00afk\u0012\"\u00b1\u00f9!J\u00cb\u008b\u0080\u0004\u00b2\u008d\u0088\u001bfp\u00f8\u0018d\u0095\u00a3\u00af\u0012\u00f4\u0094f\u0097*l\u00ab2lu|\u00e9I\u00ec\u00a7t\u00bad\u0002\u0081\u00af3\u00eaK\u008co\u00f84\u00d0k\u00b7\r\\\u0008Z\u008f\u00a2\u00bf\u00b8\u00b7\u00dc\u00b4\u009f\u00c5m\u009f4\u00cc4\u0085(.n^\u0019-\u00e3\u00d3\u0019\\\u0086\u0084\u00f15uL\u00feW\u00d2_\u0013\u00b6\u00b6R\u00c6E`\u008c\u00ea\u00f3{ \u00d6\u001a\u0005\u00c7\u00fa\u00c0\u00d5\u0096\u00113\u00b9'\u00ea&]\u00a0\u00a7\u00dcN\u00db\u00b4\u00ab\u0004!#\u00aa\u0002\u0016\u0083\u000b\u008c\u00bdscj[\u0014\u00af\u00fb\u00e6\u00e3\u0013\u0000\u001e\u0010i\u00bc\u008e2Uo\u00ec\u0019\u00bbhC.\u00de\u00e9Uu\u001d+\u0003\u0088\u00935\u0094\u00c4\u00b8\u00da~\u00daN\u0086\u00fc\u00a5Eb\u0087\u00ecI\u00ae\u00c9\u0080\u00d3EwZ\u00e7\u00ea\u0014\u001d\u00a3\u00cc\u00b3\u00bc5\u00d0\u00f2\u0092\u00cet\u0092s\u00b0:\u00b6\u00c8\u00f4\u00b5\u00e2\nIX\u0090\u00ca\u00e7\u00d8{[\u0013= \u0086k=\u008c\u009a0\u0009\u00d9,T\u00fc\u00c7\u0096\u009a\u00b8\u0016\u001d\u00e1L\u001d\u000b\u00f7\u00c3{L\u00ef@\u00e2\u00a4\u00bd\u009f\u00dc\u0005SqR\u00a4\u00c4\u0016\u000bX\u000e\u00cc\u00e4\u00da\u00db\u000f\u00f3qXf\u00f1A\u008d\u0005 \u0085u##\u0080\u001b\u00b9H\u00da\u00eas\u00bc\u009b\n`&\u00c7\u0088\u001fq\u00f1\u000b8\rb\u001e`\u00c1\u00d4\u0016\u00f6\u00ea+\u000e\u00ca\u00b7\u00ec\u0010zw\u008e\u0000n-+\u00edwc\u000eX&\u00be\"01\u00c7\u00c8G4\u000e\u00ce\u00d3\u0007\u0005\u00cc0\u00abhD\u0006\n\u0080\u0016g\u0095_\u0005i\u00b2\u00a8|\u00d1\u000bJ\u00de\u00ab\u000fq\u00d6w\u001e\u0097\u00d0n\u0005c\u00e9\u009f\u00cc,\u000c\u00da\u00fb\n0\u00ee\u00bbT\u0005H\u008d*\u00cd#\u00a6\u0019A\u008a\u00dd\u00e17\u00b3\u0099K6\u00da\u00e2,\u00c9O\u0000\u00b7\u00ac\u000e\u0002\u00aaD/\u00bb|.\u00a3\u00c6]\u0085;\u00e9\u00d8\u0085\u0005\u008cJ\u00a3'E\u0013-q\u00c3\u0019\u001aX\u0088N\u00d3<H\u0081\u0006&9\u0011\u00df\u00b5\u00b8\u001e4\u00ac\u00b1*\nE$\u00a9.\u0004\u00ef`\u00870\u009c\u00b9\u001f\u00bd.r)&#\u00beN7\u00b2\u00c3\u0010\u00e4\u0012\u0011\u00b0q\u0006\\\u009dN6\u00f9\u00bcRm\u0088\u00d4\u0083\u00a7\u00af\u00dc\u0013N\u00fb\u00c9qs\u00d6\u00e6S.\u009d\u0092F\u00e3I\u0091\u00ddPy\u008a-\u0012\u00bb\u00b30\u00a5\u00d7\u0086\u0018\u00bd\u0084\u0096z\u00a6Fa\u00fa3\u00c1\"m)\u001e\u0082S\u00f2T\u00a6\u00b1Wn\u0002Cl \u00e1I\u00d7\u00e9\u00b9\u001c\r\u0013\u008e\u00ebr,\u009a\u00b0V\u00f3kXh\u00b9\u00a8\u009f\u00da\u00b9D\u009a\u0001\u001a\u00c7\u00fbY\u008a/\u0006/\u0001\u00ac6\u00e56\u00ae\u0005\u00a8\u00faE\u00b2\u007f_\u00d9\u00f7(\u00ddr/\u00a7\u00f0\u0019}\u0096B\u001bk\u00f9\u00e9s@\u00a3\u001d\u008f\u000f\u0084\u00bbZ+l1\u001d9\u000f\u00c6\u00ea\u00b32\u00f8)\u00eeb\u000e\u009d\u00f3Q\u0013\u00adC_\u001c\u00e26n\u00d9S\u007f?\u0082T\u00f7\u001dF):<\u00f0\u00b9\u001fq7\u009d7>\u0008\u00ae\u00cfk\u00c7\u00bdq6\u00dd\u0081\u00de\u0092\u00ca\u00e3!\u00d9+\u00ca\"\u008a\u0095cP\u0001\u008d\u0001[Tb?~\u00f8Q[\u007f\u0006\\g\u001bBVm\u009ci=?VF&~D>\u00cf\u00013\u00a3\u00ff\u00d3\u0002\u00de\u00c2\u00ae\u000c~D8@\u00e0\u00bc\u00cb\u00d3Z\u009e\u00f4j\u00d8y\u0085\u0088\u00e6\u00b4\u00fe\u00dd5\u00fah|\u0014\u00ca\u00e06\u00db\u00e38;S\u00ef\u00fa\u00db\u0014\u0086`\u0084\u00ac\u001f\u00b9O\u0086\u0007\u00ee`\u00efb\u00cfm\u00f3\u000ek\u00f8\u00d8\u00f9\u00fcJ^\u00a7t\u00d9hs\u001f\u00b0\ry\u00f0\u001do\u00963~7\u00ad\u0080\u001fO&\u0005\u007f*jo\u0089Nq\u001d\u00a7\u0014\u0086\u00fe\u000fV\u00a4:\u00c3\\\u00ce|\u0090\u00ab\u0010P\u00a2\u0080\u001f\u0092\u00c6\u00d4\u00b1\u0018,h\u00d3+\u00ffU/\u00c5\u001b\u00da\u00ecIM\u0085\u000e/\u001e\u00f8\u00b9 \u00d2\u00d9\u00d8I\u00c1\u0011\u0010\u00f4\u001f}c\u0007\u00ef\u00ea\u00f8\u0004x\u009a\u000b)C\u00884\u009c*\u00d7\u00a9\u00ef\u00ceQ\u00b2\u0012\u0016\u00f3!\u0011\u00e3\u0007?\u00a7\u00b3|\u00e6\u00a9\u0094\u00cf\u001fJ\u00ce\u00d8\u00fcj\u000c\u00c0f\u001a\u001e\u00ce2\u009e\u0095\u0002\u0080\u00a2}\u00d3\u008e\u0090\u00ad\u001b\u0002\u00055\u00f5\u00abQv5\u00e3e?\u00ac)!\u00d0\u00d9\u000e63\u00c3\u00d4\u00dd>hG\u00d9\u00e5b\u001bs\u0088t\u00c6E\u00fdo\u0013#\u0090\u0004>\u00de{P\u00d0.\u0011\u00acY\u00a7\u001da\u00f7\u0003";
                packedLength = packed.length();
                segmentLength = '\u001b';
                position = -1;
                seed = 54;
                secondBlock = true;
            } else {
                break;
            }
        }
        scrambledStrings = decoded;
        stringCache = new String[101];
        CHAIN_RESOURCE_PATH = decryptString(-28754, -21547);
        SHA1 = decryptString(-28756, 16573);
        SHA256_WITH_RSA = decryptString(-28705, -28481);
        SHA1_WITH_RSA = decryptString(-28692, 13437);
        SHA256 = decryptString(-28703, 16132);
        GET_TASK_ENTITLEMENT = decryptString(-28765, -2684);
        BETA_REPORTS_ACTIVE = decryptString(-28693, -26885);
    }

    protected MachoSigner() {
    }

    /**
     * Checks if the code signing libraries are available
     *
     * @return true if they are, false otherwise
     */
    public static boolean supportsCodeSigning() {
        try {
            Security.addProvider(new BouncyCastleProvider());
            return true;
        } catch (Exception e) {
            System.out.println(decryptString(-28758, 31513));
            return false;
        }
    }

    /**
     * Sets the configuration type of the build
     *
     * @param configType config
     */
    public void setConfig(String configType) {
        m_configType = configType;
    }

    /**
     * Sets whether a distribution provisioning profile is used
     *
     * @param distProvisioningProfile
     */
    public void setIsDistProvisioningProfile(boolean distProvisioningProfile) {
        m_isDistProvisioningProfile = distProvisioningProfile;
    }

    /**
     * Creates the code signature blob and updates the file
     * size in the load commands
     *
     * @param unsigned The unsigned macho file
     * @param archBits 64 for a 64-bit Mach-O file, anything else for a 32-bit one
     * @throws IOException
     * @throws GeneralSecurityException
     */
    public void sign(File unsigned, int archBits) throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {

        RandomAccessFile output = null;
        try {
            output = new RandomAccessFile(unsigned, decryptString(-28676, 12493));
            sign(output, archBits);
        } finally {
            if (output != null) { // make sure we close, even if some other exception being thrown
                output.close();
            }
        }
    }

    /**
     * This method checks the validity of the signing certificate, extracts the team ID from it
     * and finds its issuing certificate in the signing chain
     *
     * @throws java.security.cert.CertificateException
     * @throws java.security.cert.CertificateNotYetValidException
     * @throws java.security.cert.CertificateExpiredException
     * @throws java.security.GeneralSecurityException
     * @throws java.io.IOException
     */
    public void loadCertificatesDetails() throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {
        // check if signing cert is still valid
        try {
            ((X509Certificate) signingCert).checkValidity(new Date());
        } catch (CertificateExpiredException e) {
            String modifiedMessage = e.getMessage().replace(decryptString(-28738, 17010), decryptString(-28761, -5030));
            throw new CertificateExpiredException(modifiedMessage);
        } catch (CertificateNotYetValidException e) {
            String modifiedMessage = e.getMessage().replace(decryptString(-28696, 21215), decryptString(-28757, -12575));
            throw new CertificateNotYetValidException(modifiedMessage);
        }

        X500Principal signede5IssuerPrincipal = ((X509Certificate) signingCert).getIssuerX500Principal();
        X500Principal signedSubjectPrincipal = ((X509Certificate) signingCert).getSubjectX500Principal();
        String signeeName = signedSubjectPrincipal.getName();

        // extract teamID from signing cert
        try {
            for (Rdn rdn : new LdapName(signeeName).getRdns()) {
                if (rdn.getType().equals(decryptString(-28733, -21293))) {
                    teamIdentifier = rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException e) {
            throw new CertificateException(decryptString(-28764, -1917));
        }

        issuingCert = null;
        DebugFile.log(decryptString(-28727, -16433));
        DebugFile.log(decryptString(-28678, -27496) + signeeName);
        DebugFile.log(decryptString(-28723, 9906) + signede5IssuerPrincipal.getName());

        for (Certificate is : signingChain) {
            X500Principal ie5Principal = ((X509Certificate) is).getSubjectX500Principal();
            DebugFile.log(decryptString(-28760, -3183) + ie5Principal.getName());
            if (signede5IssuerPrincipal.equals(ie5Principal)) {
                DebugFile.log(decryptString(-28714, -26265));
                issuingCert = is;
                break;
            }
        }

        if (issuingCert == null) {
            DebugFile.log(decryptString(-28719, -26642));
            throw new CertificateException(decryptString(-28687, 25873));
        }
    }

    public void prepareToSignFramework(boolean resourcesOptional) throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {
        loadCertificateChain();
        if (frameworkIdentifier == null) {
            throw new IllegalStateException(decryptString(-28722, -22749));
        }
        if (frameworkEntitlementsPlist == null) {
            throw new IllegalStateException(decryptString(-28762, -8648));
        }
        if (!resourcesOptional && hashFrameworkCodeResources == null) {
            throw new IllegalStateException(decryptString(-28685, -21382));
        }
        if (hashFrameworkInfoPlist == null) {
            throw new IllegalStateException(decryptString(-28726, -8456));
        }
        if (signingCert == null) {
            throw new IllegalStateException(decryptString(-28740, 9212));
        }
        if (signingKey == null) {
            throw new IllegalStateException(decryptString(-28701, 23256));
        }
        if (signingChain.size() == 0) {
            throw new IllegalStateException(decryptString(-28742, 7115));
        }
        if (!(signingCert instanceof X509Certificate)) {
            throw new CertificateException(decryptString(-28679, 8188));
        }
        if (!this.ready) {
            loadCertificatesDetails();
        }
        ready = true;
    }

    /**
     * Performs some sanity checks before proceeding with code signing.
     * ie. ensures all required paramaters are set (EntitlementPLists, etc.) and we have a valid certificate
     *
     * @throws java.io.IOException                      if the certificate chain cannot be loaded
     * @throws java.security.cert.CertificateException  if the certificate chain does not validate
     * @throws java.security.cert.CertificateExpiredException
     * @throws java.security.cert.CertificateNotYetValidException
     * @throws java.security.GeneralSecurityException   errors occurred
     */
    public void prepareToSign() throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {
        loadCertificateChain();
        if (applicationIdentifier == null) {
            throw new IllegalStateException(decryptString(-28743, -3241));
        }
        if (entitlementsPlist == null) {
            throw new IllegalStateException(decryptString(-28686, -7043));
        }
        if (hashCodeResources == null) {
            throw new IllegalStateException(decryptString(-28706, 26749));
        }
        if (hashInfoPlist == null) {
            throw new IllegalStateException(decryptString(-28763, 5033));
        }
        if (signingCert == null) {
            throw new IllegalStateException(decryptString(-28688, -5907));
        }
        if (signingKey == null) {
            throw new IllegalStateException(decryptString(-28770, -29937));
        }
        if (signingChain.size() == 0) {
            throw new IllegalStateException(decryptString(-28684, 23970));
        }
        if (!(signingCert instanceof X509Certificate)) {
            throw new CertificateException(decryptString(-28720, 3185));
        }

        if (!this.ready) {
            loadCertificatesDetails();
        }
        ready = true;
    }

    // Walks the load commands, makes room for the code signature (adding an LC_CODE_SIGNATURE
    // command if there is none), grows the segment holding it and writes the signature superblob
    private void sign(RandomAccessFile inputAndOutput, int archBits) throws IOException, CertificateNotYetValidException, CertificateExpiredException, GeneralSecurityException {
        if (!this.ready) {
            prepareToSign();
        }

        // Get essential Mach-O info
        int magic = readIntLE(inputAndOutput);
        int expectedMagic = (archBits == 64 ? -17958193 : -17958194); // MH_MAGIC_64 : MH_MAGIC
        if (magic != expectedMagic) {
            throw new IOException(decryptString(-28729, 22418));
        }

        final int fileSize = (int) inputAndOutput.length(); // assume the file size will fit in an int
        int codeLimit = ((fileSize + 15) / 16) * 16; // pad end of file to 16-byte boundary

        inputAndOutput.seek(16);
        int numLoadCommands = readIntLE(inputAndOutput);
        int loadCommandSectionOffset = archBits == 64 ? 32 : 28; // size of the mach header
        int lcSegmentCommand = archBits == 64 ? 25 : 1; // LC_SEGMENT_64 : LC_SEGMENT
        int lcCodeSignature = 29;
        int linkeditCommandOffset = 0; // load command of the segment that holds the signature
        int signatureSize = 0;
        int signatureSizeOffset = 0; // need to rewrite the signature size at this location
        boolean hasSignatureSection = false;
        long execSegLimit = 0;

        // Walk load commands
        inputAndOutput.seek(loadCommandSectionOffset);
        for (int i = 0; i < numLoadCommands; i++) {
            int loadCommandOffset = (int) inputAndOutput.getFilePointer();
            int command = readIntLE(inputAndOutput);
            int commandSize = readIntLE(inputAndOutput);
            if (command == lcSegmentCommand) {
                byte[] segmentNameReference = new byte[] { '_', '_', 'L', 'I', 'N', 'K', 'E', 'D', 'I', 'T', 0, 0, 0, 0, 0, 0 };
                byte[] segInfoName = new byte[] { '_', '_', 'T', 'E', 'X', 'T', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                byte[] segName = new byte[16];
                inputAndOutput.read(segName);
                if (Arrays.equals(segName, segmentNameReference)) {
                    linkeditCommandOffset = loadCommandOffset;
                } else if (Arrays.equals(segName, segInfoName)) {
                    // skip vmaddr, vmsize and fileoff; keep filesize
                    if (archBits == 64) {
                        readLongLE(inputAndOutput);
                        readLongLE(inputAndOutput);
                        readLongLE(inputAndOutput);
                        execSegLimit = readLongLE(inputAndOutput);
                    } else {
                        readIntLE(inputAndOutput);
                        readIntLE(inputAndOutput);
                        readIntLE(inputAndOutput);
                        execSegLimit = readIntLE(inputAndOutput);
                    }
                }
            } else if (command == lcCodeSignature) {
                codeLimit = readIntLE(inputAndOutput); // data offset of the existing signature
                signatureSizeOffset = (int) inputAndOutput.getFilePointer();
                signatureSize = readIntLE(inputAndOutput);
                hasSignatureSection = true;
            }
            inputAndOutput.seek(loadCommandOffset + commandSize);
        }

        boolean isDist = isDistributionCert();

        byte[] requirementsBlob = newRequirementsBlob();
        byte[] entitlementBlob = null;
        byte[] entitlementDerBlob = null;
        if (applicationIdentifier != null) {
            entitlementBlob = newEntitlementBlob(isDist);
            entitlementDerBlob = newEntitlementDerBlob(isDist);
        }

        byte[] sig1 = null;
        byte[] sig2 = null;
        if (frameworkIdentifier != null && applicationIdentifier == null) {
            sig1 = newCodeDirectoryBlob(inputAndOutput, codeLimit, frameworkIdentifier, entitlementBlob, entitlementDerBlob, requirementsBlob, true, SHA1_HASH_TYPE, execSegLimit);
            sig2 = newCodeDirectoryBlob(inputAndOutput, codeLimit, frameworkIdentifier, entitlementBlob, entitlementDerBlob, requirementsBlob, true, SHA256_HASH_TYPE, execSegLimit);
        }
        if (applicationIdentifier != null) {
            sig1 = newCodeDirectoryBlob(inputAndOutput, codeLimit, applicationIdentifier, entitlementBlob, entitlementDerBlob, requirementsBlob, false, SHA1_HASH_TYPE, execSegLimit);
            sig2 = newCodeDirectoryBlob(inputAndOutput, codeLimit, applicationIdentifier, entitlementBlob, entitlementDerBlob, requirementsBlob, false, SHA256_HASH_TYPE, execSegLimit);
        }

        // compute CMS blob to sign
        byte[] cmsBlob = newCMSBlob(sig1, sig2);
        int superBlobHeaderSize = 12;
        int blobIndexSize = 32 + (entitlementBlob != null ? 8 : 0) + (entitlementDerBlob != null ? 8 : 0); // 8 bytes per blob index entry
        int sigArrayOffset = superBlobHeaderSize + blobIndexSize;
        int requirementsArrayOffset = sigArrayOffset + sig1.length;
        int entitlementArrayOffset = requirementsArrayOffset + requirementsBlob.length;
        int entitlementDerArrayOffset = entitlementArrayOffset + (entitlementBlob != null ? entitlementBlob.length : 0);
        int sig2ArrayOffset = entitlementDerArrayOffset + (entitlementDerBlob != null ? entitlementDerBlob.length : 0);
        int cmsArrayOffset = sig2ArrayOffset + sig2.length;
        int codeSignatureSectionSizePadded = ((cmsArrayOffset + cmsBlob.length + 15) / 16) * 16; // pad end of code signature section

        if (hasSignatureSection) {
            DebugFile.log(decryptString(-28682, -25431) + codeLimit + decryptString(-28721, 26837) + signatureSize + decryptString(-28698, -1640) + codeSignatureSectionSizePadded + decryptString(-28750, 11477) + inputAndOutput.length() + "\n");
            if (codeSignatureSectionSizePadded <= signatureSize) {
                // the existing signature section is large enough, keep its size
                codeSignatureSectionSizePadded = signatureSize;
            } else if ((codeLimit + signatureSize) == inputAndOutput.length()) {
                // the signature is at the end of the file, so it can grow
                inputAndOutput.setLength(codeLimit);
                inputAndOutput.seek(signatureSizeOffset);
                writeIntLE(inputAndOutput, codeSignatureSectionSizePadded);
            } else {
                throw new ADTException(decryptString(-28725, 30277), 12);
            }
        }

        if (linkeditCommandOffset == 0) {
            throw new IOException(decryptString(-28715, -29749));
        }

        // vmsize and filesize fields of the segment command
        int segmentVmSizeOffset;
        int segmentFileSizeOffset;
        if (archBits == 64) {
            segmentVmSizeOffset = linkeditCommandOffset + 32;
            segmentFileSizeOffset = linkeditCommandOffset + 48;
        } else {
            segmentVmSizeOffset = linkeditCommandOffset + 28;
            segmentFileSizeOffset = linkeditCommandOffset + 36;
        }
        inputAndOutput.seek(segmentFileSizeOffset);
        int newSegmentFileSize = ((readIntLE(inputAndOutput) - signatureSize + 15) / 16) * 16 + codeSignatureSectionSizePadded;
        int newSegmentVmSize = ((newSegmentFileSize + PAGE_SIZE - 1) / PAGE_SIZE) * PAGE_SIZE;
        inputAndOutput.seek(segmentFileSizeOffset);
        writeIntLE(inputAndOutput, newSegmentFileSize);
        inputAndOutput.seek(segmentVmSizeOffset);
        writeIntLE(inputAndOutput, newSegmentVmSize);

        // Create signing area if missing
        if (!hasSignatureSection) {
            // Update number of load commands and their total size
            inputAndOutput.seek(16);
            writeIntLE(inputAndOutput, numLoadCommands + 1);
            inputAndOutput.seek(20);
            int sizeOfLoadCommands = readIntLE(inputAndOutput);
            inputAndOutput.seek(20);
            writeIntLE(inputAndOutput, sizeOfLoadCommands + 16);

            // append the LC_CODE_SIGNATURE command after the existing ones
            inputAndOutput.seek(loadCommandSectionOffset + sizeOfLoadCommands);
            writeIntLE(inputAndOutput, lcCodeSignature);
            writeIntLE(inputAndOutput, 16);
            writeIntLE(inputAndOutput, codeLimit);
            writeIntLE(inputAndOutput, codeSignatureSectionSizePadded);

            inputAndOutput.seek(fileSize);
            for (int i = fileSize; i < codeLimit; i++) {
                inputAndOutput.write(0);
            }
        }

        // recompute the code directories now that the load commands are final
        sig1 = null;
        sig2 = null;
        if (frameworkIdentifier != null && applicationIdentifier == null) {
            sig1 = newCodeDirectoryBlob(inputAndOutput, codeLimit, frameworkIdentifier, entitlementBlob, entitlementDerBlob, requirementsBlob, true, SHA1_HASH_TYPE, execSegLimit);
            sig2 = newCodeDirectoryBlob(inputAndOutput, codeLimit, frameworkIdentifier, entitlementBlob, entitlementDerBlob, requirementsBlob, true, SHA256_HASH_TYPE, execSegLimit);
        }
        if (applicationIdentifier != null) {
            sig1 = newCodeDirectoryBlob(inputAndOutput, codeLimit, applicationIdentifier, entitlementBlob, entitlementDerBlob, requirementsBlob, false, SHA1_HASH_TYPE, execSegLimit);
            sig2 = newCodeDirectoryBlob(inputAndOutput, codeLimit, applicationIdentifier, entitlementBlob, entitlementDerBlob, requirementsBlob, false, SHA256_HASH_TYPE, execSegLimit);
        }
        cmsBlob = newCMSBlob(sig1, sig2);

        // write code signature header and blob index
        inputAndOutput.seek(codeLimit);
        inputAndOutput.writeInt(-86111040); // 0xfade0cc0, embedded signature superblob
        inputAndOutput.writeInt(cmsArrayOffset + cmsBlob.length);
        int numBlobs = 4;
        if (entitlementBlob != null) {
            numBlobs++;
        }
        if (entitlementDerBlob != null) {
            numBlobs++;
        }
        inputAndOutput.writeInt(numBlobs); // number of blobs
        inputAndOutput.writeInt(0); // CodeDirectory
        inputAndOutput.writeInt(sigArrayOffset);
        inputAndOutput.writeInt(2); // Requirements
        inputAndOutput.writeInt(requirementsArrayOffset);
        if (entitlementBlob != null) {
            inputAndOutput.writeInt(5); // Entitlements
            inputAndOutput.writeInt(entitlementArrayOffset);
        }
        if (entitlementDerBlob != null) {
            inputAndOutput.writeInt(7); // Entitlements DER
            inputAndOutput.writeInt(entitlementDerArrayOffset);
        }
        inputAndOutput.writeInt(0x1000); // alternate CodeDirectory
        inputAndOutput.writeInt(sig2ArrayOffset);
        inputAndOutput.writeInt(0x10000); // CMS signature
        inputAndOutput.writeInt(cmsArrayOffset);

        // write the blobs
        inputAndOutput.write(sig1);
        inputAndOutput.write(requirementsBlob);
        if (entitlementBlob != null) {
            inputAndOutput.write(entitlementBlob);
        }
        if (entitlementDerBlob != null) {
            inputAndOutput.write(entitlementDerBlob);
        }
        inputAndOutput.write(sig2);
        inputAndOutput.write(cmsBlob);

        while (inputAndOutput.getFilePointer() < (codeLimit + codeSignatureSectionSizePadded)) {
            inputAndOutput.write(0);
        }
    }


    private byte[] newEntitlementBlob(boolean getTaskAllowed) throws GeneralSecurityException, IOException {
        String entitlementString;
        if (entitlementsPlist == null && frameworkEntitlementsPlist == null) {
            throw new GeneralSecurityException(decryptString(-28712, -9521));
        }
        Plist.DictionaryNode rootNode = null;
        if (frameworkEntitlementsPlist != null) {
            rootNode = frameworkEntitlementsPlist.getRootDictionary();
        }
        if (entitlementsPlist != null) {
            rootNode = entitlementsPlist.getRootDictionary();
        }
        if (rootNode.getNode(decryptString(-28747, -14394)) == null) {
            rootNode.putBoolean(decryptString(-28747, -14394), !getTaskAllowed);
            if (getTaskAllowed && m_configType.equals(decryptString(-28744, 31927)) && m_isDistProvisioningProfile) {
                rootNode.putBoolean(decryptString(-28739, -14964), true);
            }
        }

        if (frameworkEntitlementsPlist != null && entitlementsPlist == null) {
            entitlementString = decryptString(-28772, -24915); // placeholder for frameworks without entitlements
        } else {
            entitlementString = entitlementsPlist.getXMLString().replace('\r', ' ');
        }

        // Wrap the entitlement xml in a blob: magic (0xfade7171), length, data
        byte[] wrappedEntitlements = entitlementString.getBytes(decryptString(-28749, -22403));
        int blobLength = 4 + 4 + wrappedEntitlements.length;
        ByteBuffer entitlementBuffer = ByteBuffer.allocate(blobLength);
        entitlementBuffer.putInt(0xfade7171);
        entitlementBuffer.putInt(blobLength);
        entitlementBuffer.put(wrappedEntitlements);
        byte[] entitlementsBlob = entitlementBuffer.array();
        return entitlementsBlob;
    }

    private static final int CSMAGIC_EMBEDDED_ENTITLEMENTS_DER = 0xfade7172;

    // Entitlements encoded as a DER set of key/value sequences
    private byte[] newEntitlementDerBlob(boolean getTaskAllowed) throws GeneralSecurityException, IOException {
        if (entitlementsPlist == null && frameworkEntitlementsPlist == null) {
            throw new GeneralSecurityException(decryptString(-28728, -10120));
        } else if (frameworkEntitlementsPlist != null && entitlementsPlist == null) {
            // empty DER set
            ByteBuffer entitlementDerBlobBuffer = ByteBuffer.allocate(10);
            entitlementDerBlobBuffer.putInt(CSMAGIC_EMBEDDED_ENTITLEMENTS_DER);
            entitlementDerBlobBuffer.putInt(10);
            entitlementDerBlobBuffer.put((byte) 0x30);
            entitlementDerBlobBuffer.put((byte) 0x00);
            byte entitlementsDerBlob[] = entitlementDerBlobBuffer.array();
            return entitlementsDerBlob;
        }

        Plist.DictionaryNode rootNode = entitlementsPlist.getRootDictionary();
        if (rootNode.getNode(decryptString(-28748, -31841)) == null) {
            rootNode.putBoolean(decryptString(-28747, -14394), !getTaskAllowed);
            if (getTaskAllowed && m_configType.equals(decryptString(-28735, -14318)) && m_isDistProvisioningProfile) {
                rootNode.putBoolean(decryptString(-28700, -6629), true);
            }
        }
        Set<String> keys = rootNode.keySet();
        DERSequence[] keyValuePairArray = new DERSequence[keys.size()];
        int i = 0;
        ASN1Encodable[] singleDerKeyValuePair;
        for (String entitlementKey : keys) { // converting to ASN1 types
            singleDerKeyValuePair = new ASN1Encodable[2];
            singleDerKeyValuePair[0] = new DERUTF8String(entitlementKey);
            Plist.PlistNode valueNode = rootNode.getNode(entitlementKey);
            if (valueNode instanceof Plist.StringNode) {
                singleDerKeyValuePair[1] = new DERUTF8String((String) valueNode.getValue());
            } else if (valueNode instanceof Plist.BooleanNode) {
                singleDerKeyValuePair[1] = ASN1Boolean.getInstance(((Boolean) valueNode.getValue()).booleanValue());
            } else if (valueNode instanceof Plist.ArrayNode) {
                List<Plist.PlistNode> valueNodeList = (List<Plist.PlistNode>) valueNode.getValue();
                ASN1Encodable[] derArrayValues = new ASN1Encodable[valueNodeList.size()];
                for (int j = 0; j < valueNodeList.size(); j++) {
                    if (valueNodeList.get(j) instanceof Plist.StringNode) {
                        derArrayValues[j] = new DERUTF8String((String) valueNodeList.get(j).getValue());
                    } else {
                        System.err.println(decryptString(-28724, -22654) + entitlementKey + decryptString(-28711, 18318) + j);
                        derArrayValues[j] = new DERUTF8String(decryptString(-28752, -1564));
                    }
                }
                singleDerKeyValuePair[1] = new DERSequence(derArrayValues);
            } else {
                System.err.println(decryptString(-28683, -10894) + entitlementKey + "");
                singleDerKeyValuePair[1] = new DERUTF8String(decryptString(-28734, 4571));
            }
            keyValuePairArray[i++] = new DERSequence(singleDerKeyValuePair);
        }

        byte[] entitlementsDerBlobArray = new DERSet(keyValuePairArray).getEncoded();
        int size = 4 + 4 + entitlementsDerBlobArray.length; // for blob type and size

        ByteBuffer entitlementDerBlobBuffer = ByteBuffer.allocate(size);
        entitlementDerBlobBuffer.putInt(CSMAGIC_EMBEDDED_ENTITLEMENTS_DER);
        entitlementDerBlobBuffer.putInt(size);
        entitlementDerBlobBuffer.put(entitlementsDerBlobArray);
        byte entitlementsDerBlob[] = entitlementDerBlobBuffer.array();
        return entitlementsDerBlob;
    }

    // Builds a requirement set holding the designated requirement
    private byte[] newRequirementsBlob() throws IOException {
        int kMagicRequirementSet = 0xfade0c01;
        int kMagicRequirement = 0xfade0c00;

        String commonName = getCommonName(signingCert);
        if (commonName == null) {
            throw new IOException(decryptString(-28702, 20428));
        }
        byte[] issuerOidBytes = getIssuerOID();

        byte[] baseID = null;
        if (frameworkIdentifier != null && applicationIdentifier == null) {
            baseID = frameworkIdentifier.getBytes(decryptString(-28731, 24351));
        } else if (applicationIdentifier != null) {
            baseID = applicationIdentifier.getBytes(decryptString(-28749, -22403));
        }
        int baseIDPadded = (baseID.length + 3) & ~3;
        decryptString(-28771, -7203);
        int commonNamePadded = (commonName.getBytes(decryptString(-28749, -22403)).length + 3) & ~3;
        int issuerOidPadded = (issuerOidBytes.length + 3) & ~3;
        int designatedRequirementLength = 72 + (baseIDPadded + 12 + commonNamePadded + issuerOidPadded);
        int arrayLengths = 20; // requirement set header plus one index entry
        int bufferSize = arrayLengths + designatedRequirementLength;

        ByteBuffer requirementBlobBuffer = ByteBuffer.allocate(bufferSize);
        requirementBlobBuffer.putInt(kMagicRequirementSet);
        requirementBlobBuffer.putInt(bufferSize);
        requirementBlobBuffer.putInt(1); // one requirement
        requirementBlobBuffer.putInt(3); // designated requirement
        requirementBlobBuffer.putInt(arrayLengths); // offset of the requirement
        requirementBlobBuffer.putInt(kMagicRequirement);
        requirementBlobBuffer.putInt(designatedRequirementLength);
        requirementBlobBuffer.putInt(1); // expression kind
        requirementBlobBuffer.putInt(6); // and
        requirementBlobBuffer.putInt(2); // identifier
        requirementBlobBuffer.putInt(baseID.length);
        requirementBlobBuffer.put(baseID);
        for (int i = baseID.length; i < baseIDPadded; i++) {
            requirementBlobBuffer.put((byte) 0x0);
        }
        requirementBlobBuffer.putInt(6); // and
        requirementBlobBuffer.putInt(15); // generic anchor
        requirementBlobBuffer.putInt(6); // and
        requirementBlobBuffer.putInt(11); // certificate field
        requirementBlobBuffer.putInt(0); // leaf certificate
        requirementBlobBuffer.putInt(decryptString(-28677, -19269).getBytes(decryptString(-28749, -22403)).length);
        requirementBlobBuffer.put(decryptString(-28677, -19269).getBytes(decryptString(-28749, -22403)));
        requirementBlobBuffer.put((byte) 0x0);
        requirementBlobBuffer.put((byte) 0x0);
        requirementBlobBuffer.putInt(1); // match equal
        requirementBlobBuffer.putInt(commonName.getBytes(decryptString(-28749, -22403)).length);
        requirementBlobBuffer.put(commonName.getBytes(decryptString(-28749, -22403)));
        for (int i = commonName.getBytes(decryptString(-28749, -22403)).length; i < commonNamePadded; i++) {
            requirementBlobBuffer.put((byte) 0x0);
        }
        requirementBlobBuffer.putInt(14); // certificate generic (OID)
        requirementBlobBuffer.putInt(1); // certificate 1
        requirementBlobBuffer.putInt(issuerOidBytes.length);
        requirementBlobBuffer.put(issuerOidBytes);
        for (int i = issuerOidBytes.length; i < issuerOidPadded; i++) { //pad to four bytes
            requirementBlobBuffer.put((byte) 0x0);
        }
        requirementBlobBuffer.putInt(0); // match exists

        return requirementBlobBuffer.array();
    }

    // DER encodes the dotted OID of the issuer certificate field (content bytes only)
    private byte[] getIssuerOID() throws IOException {
        decryptString(-28751, 8565);
        String[] oidSplit = decryptString(-28708, 16433).split(decryptString(-28718, 23421));

        if (oidSplit.length < 2) {
            throw new IOException(decryptString(-28697, -32339));
        }

        byte[] oidBytes;

        // First byte encodes the first two values
        int oidBytesNeeded = 1;

        // Each additional value takes one byte per 7 bits
        for (int i = 2; i < oidSplit.length; ++i) {
            int oidValue = Integer.parseInt(oidSplit[i]);
            int additionalBytesNeeded = 0;
            while (oidValue != 0) {
                ++additionalBytesNeeded;
                oidValue >>= 7;
            }
            oidBytesNeeded += additionalBytesNeeded;
        }

        oidBytes = new byte[oidBytesNeeded];

        oidBytes[0] = (byte) ((40 * Integer.parseInt(oidSplit[0]))
                + Integer.parseInt(oidSplit[1]));

        // Subsequent values are written base 128, most significant group first,
        // with the high bit set on all but the last byte
        int oidPosition = 0;
        for (int i = 2; i < oidSplit.length; ++i) {
            int oidValue = Integer.parseInt(oidSplit[i]);
            int numBytesToEncode = 0;
            while (oidValue != 0) {
                ++numBytesToEncode;
                oidValue >>= 7;
            }
            oidValue = Integer.parseInt(oidSplit[i]);
            for (int j = numBytesToEncode; j > 0; --j) { // fill from the last byte backwards
                byte valueByte = (byte) (oidValue & 127);
                if (j < numBytesToEncode) {
                    valueByte |= 128;
                }
                oidBytes[oidPosition + j] = valueByte;
                oidValue >>= 7;
            }
            oidPosition += numBytesToEncode;
        }
        return oidBytes;
    }

    /**
     * Creates a Code Directory blob
     *
     * @param in the Mach-O file
     * @param codeLimit number of bytes of the file to hash
     * @param identifier bundle identifier
     * @param entitlements entitlements blob or null
     * @param entitlementsDer DER entitlements blob or null
     * @param requirements requirements blob
     * @param signingFrameworks true when signing a framework
     * @param hashType hash type
     * @param execSegLimit limit of the executable segment
     * @return byte array of the codeDirectory
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    private byte[] newCodeDirectoryBlob(RandomAccessFile in, int codeLimit, String identifier, byte[] entitlements, byte[] entitlementsDer, byte[] requirements, boolean signingFrameworks, byte hashType, long execSegLimit) throws IOException, NoSuchAlgorithmException {
        assert (codeLimit % 16 == 0);
        final int cdMagic = -86111230; //0xfade0c02
        final int cdVersion = 0x00020400;
        // the number of special slots is the highest slot index used
        int numSpecialHashEntries = 3;
        if (entitlements != null) {
            numSpecialHashEntries += 2;
        }
        if (entitlementsDer != null) {
            numSpecialHashEntries += 2;
        }

        final int headerSize = 88;
        int blockSize = 4096;
        byte pageSize = 12; // log2 of 4096

        int hashSize;
        MessageDigest hashDigest;
        switch (hashType) {
            case SHA1_HASH_TYPE:
                hashSize = 20;
                hashDigest = MessageDigest.getInstance(decryptString(-28745, 31228));
                break;
            case SHA256_HASH_TYPE:
                hashSize = 32;
                hashDigest = MessageDigest.getInstance(decryptString(-28716, 13412));
                break;
            default:
                throw new ADTException(decryptString(-28732, -8890), 12);
        }

        byte[] identBytes = identifier.getBytes(decryptString(-28749, -22403));
        if (teamIdentifier == null) {
            throw new ADTException(decryptString(-28689, -17413), 12);
        }
        byte[] teamIdBytes = teamIdentifier.getBytes(decryptString(-28749, -22403));

        int slotCount = (codeLimit + blockSize - 1) / blockSize;
        int hashOffset = headerSize + teamIdBytes.length + 1 + identBytes.length + 1 + numSpecialHashEntries * hashSize;
        int size = headerSize + teamIdBytes.length + 1 + identBytes.length + 1 + (numSpecialHashEntries + slotCount) * hashSize;

        ByteBuffer codeDirectoryBuffer = ByteBuffer.allocate(size);
        codeDirectoryBuffer.putInt(cdMagic);
        codeDirectoryBuffer.putInt(size);
        codeDirectoryBuffer.putInt(cdVersion);
        codeDirectoryBuffer.putInt(0); // flags
        codeDirectoryBuffer.putInt(hashOffset);
        codeDirectoryBuffer.putInt(headerSize); // identifier offset
        codeDirectoryBuffer.putInt(numSpecialHashEntries);
        codeDirectoryBuffer.putInt(slotCount);
        codeDirectoryBuffer.putInt(codeLimit);
        codeDirectoryBuffer.put((byte) hashSize);
        codeDirectoryBuffer.put(hashType);
        codeDirectoryBuffer.put((byte) 0); // platform
        codeDirectoryBuffer.put(pageSize);
        codeDirectoryBuffer.putInt(0); // spare2
        codeDirectoryBuffer.putInt(0); // scatter offset
        codeDirectoryBuffer.putInt(headerSize + identBytes.length + 1); // team id offset
        codeDirectoryBuffer.putInt(0); // spare3
        codeDirectoryBuffer.putLong(0L); // 64-bit code limit
        codeDirectoryBuffer.putLong(0L); // exec segment base
        codeDirectoryBuffer.putLong(execSegLimit);
        long execSegFlags = 0;
        if (!signingFrameworks) {
            execSegFlags |= 0x1; // main binary
            if (!isDistributionCert()) {
                execSegFlags |= 0x10;
            }
        }
        codeDirectoryBuffer.putLong(execSegFlags);

        codeDirectoryBuffer.put(identifier.getBytes(decryptString(-28749, -22403)));
        codeDirectoryBuffer.put((byte) 0); // terminate identifier
        codeDirectoryBuffer.put(teamIdentifier.getBytes(decryptString(-28749, -22403)));
        codeDirectoryBuffer.put((byte) 0); // terminate

        // special slots, highest slot first
        if (entitlementsDer != null) {
            codeDirectoryBuffer.put(hashDigest.digest(entitlementsDer));
            codeDirectoryBuffer.put(new byte[hashSize]);
        }
        if (entitlements != null) {
            codeDirectoryBuffer.put(hashDigest.digest(entitlements));
            codeDirectoryBuffer.put(new byte[hashSize]);
        }

        // resource directory
        if (hashType == SHA1_HASH_TYPE) {
            if (signingFrameworks) {
                codeDirectoryBuffer.put(hashFrameworkCodeResources != null ? hashFrameworkCodeResources : new byte[hashSize]);
            } else {
                codeDirectoryBuffer.put(hashCodeResources);
            }
        } else {
            if (signingFrameworks) {
                codeDirectoryBuffer.put(hashFrameworkCodeResources2 != null ? hashFrameworkCodeResources2 : new byte[hashSize]);
            } else {
                codeDirectoryBuffer.put(hashCodeResources2);
            }
        }

        codeDirectoryBuffer.put(hashDigest.digest(requirements));

        // Info.plist
        if (hashType == SHA1_HASH_TYPE) {
            if (signingFrameworks) {
                if (hashFrameworkInfoPlist != null) {
                    codeDirectoryBuffer.put(hashFrameworkInfoPlist);
                }
            } else {
                codeDirectoryBuffer.put(hashInfoPlist);
            }
        } else {
            if (signingFrameworks) {
                if (hashFrameworkInfoPlist2 != null) {
                    codeDirectoryBuffer.put(hashFrameworkInfoPlist2);
                }
            } else {
                codeDirectoryBuffer.put(hashInfoPlist2);
            }
        }

        // calc hashes of file data
        in.seek(0);
        byte[] b = new byte[blockSize];
        long bytesLeft = (long) codeLimit;
        while (bytesLeft > 0) {
            int n = in.read(b, 0, (int) Math.min(blockSize, bytesLeft));
            hashDigest.update(b, 0, n);
            codeDirectoryBuffer.put(hashDigest.digest());
            bytesLeft -= blockSize;
        }

        return codeDirectoryBuffer.array();
    }

    private byte[] newCMSBlob(byte[] cd, byte[] cdSha256) throws IOException, GeneralSecurityException {
        final int cmsMagic = 0xfade0b01;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
        signToStream(baos, cd, cdSha256);

        int size = 4 + 4 + baos.size();
        ByteBuffer blobBuffer = ByteBuffer.allocate(size);
        blobBuffer.putInt(cmsMagic);
        blobBuffer.putInt(size);
        blobBuffer.put(baos.toByteArray());

        return blobBuffer.array();
    }

    // Writes a detached CMS signature over both code directories
    private void signToStream(OutputStream outStream, byte[] codeDirBytes, byte[] codeDirBytesSha256) throws IOException, GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance(decryptString(-28768, 12325));
        md.update(codeDirBytes);
        byte codeDirShaHash[] = md.digest();

        md = MessageDigest.getInstance(decryptString(-28710, -13142));
        md.update(codeDirBytes);
        byte codeDirShaHashSha1[] = md.digest();

        md = MessageDigest.getInstance(decryptString(-28768, 12325));
        md.update(codeDirBytesSha256);
        byte codeDirShaHashSha256[] = md.digest();

        // convert byte arrays to base 64 strings
        String codeDirBytesHash = Base64Util.encode(codeDirShaHashSha1, codeDirShaHashSha1.length);
        String boundString = Base64Util.encode(codeDirShaHashSha256, codeDirShaHashSha1.length); // same length as the first hash

        String plistContent = decryptString(-28681, -26427)
                + codeDirBytesHash
                + decryptString(-28736, -6512)
                + boundString
                + decryptString(-28755, 21528);

        Date signingDate = new Date();

        ASN1ObjectIdentifier CTTObjectIdentifier = new ASN1ObjectIdentifier(
                decryptString(-28769, -26389));
        ASN1ObjectIdentifier CMSAttributeObjectIdentifier = new ASN1ObjectIdentifier(
                decryptString(-28741, -20011));
        ASN1ObjectIdentifier CCEObjectIdentifier = new ASN1ObjectIdentifier(
                decryptString(-28767, -15472));
        ASN1ObjectIdentifier CMSObjectIdentifier = new ASN1ObjectIdentifier(
                decryptString(-28704, 491));
        ASN1ObjectIdentifier CTObjectIdentifier = new ASN1ObjectIdentifier(
                decryptString(-28691, 16526));
        ASN1ObjectIdentifier CMSHashIdentifierSHA1Identifier = new ASN1ObjectIdentifier(
                decryptString(-28690, 29201));
        ASN1ObjectIdentifier CMSHashIdentifierSHA256Identifier = new ASN1ObjectIdentifier(
                decryptString(-28713, 7204));

        // construct the set of (hash algorithm, code directory hash) pairs
        ASN1Encodable signedAttributesSequence[] = new ASN1Encodable[2];

        DERSequence attributeSseq[] = new DERSequence[2];
        signedAttributesSequence[0] = new DEROctetString(codeDirShaHashSha1);
        signedAttributesSequence[0] = CMSHashIdentifierSHA1Identifier;
        signedAttributesSequence[1] = new DEROctetString(codeDirShaHashSha1);
        attributeSseq[0] = new DERSequence(signedAttributesSequence);

        signedAttributesSequence[0] = CMSHashIdentifierSHA256Identifier;
        signedAttributesSequence[1] = new DEROctetString(codeDirShaHashSha256);
        attributeSseq[1] = new DERSequence(signedAttributesSequence);

        DERSet cmsAttributes = new DERSet(attributeSseq);

        byte[] data = null;
        DERSet cDERSet = new DERSet(new ASN1Encodable[] {
                new DEROctetString(plistContent.getBytes(StandardCharsets.UTF_8)) });
        DERSet xcDERSet = new DERSet(
                new ASN1ObjectIdentifier(decryptString(-28737, 19981)));

        DERSet cMDERSet = new DERSet(new DEROctetString(codeDirShaHash));
        DERSet cTDERSet = new DERSet(new DERUTCTime(signingDate));

        DERSequence derAttributeSequence[] = new DERSequence[5];

        DERSequence innnerDerSequence0 = new DERSequence(new ASN1Encodable[] {
                CCEObjectIdentifier, xcDERSet });
        derAttributeSequence[0] = innnerDerSequence0;

        DERSequence innnerDerSequence1 = new DERSequence(new ASN1Encodable[] {
                CMSObjectIdentifier, cMDERSet });
        derAttributeSequence[1] = innnerDerSequence1;

        DERSequence innnerDerSequence2 = new DERSequence(new ASN1Encodable[] {
                CTObjectIdentifier, cTDERSet });
        derAttributeSequence[2] = innnerDerSequence2;

        DERSequence innnerDerSequence3 = new DERSequence(new ASN1Encodable[] {
                CMSAttributeObjectIdentifier, cmsAttributes });
        derAttributeSequence[3] = innnerDerSequence3;

        DERSequence innnerDerSequence4 = new DERSequence(new ASN1Encodable[] {
                CTTObjectIdentifier, cDERSet });
        derAttributeSequence[4] = innnerDerSequence4;

        DERSet derAttr = new DERSet(derAttributeSequence);

        Signature signature = null;
        try {
            signature = Signature.getInstance(decryptString(-28766, 20253));
            signature.initSign(signingKey);
            signature.update(derAttr.getEncoded()); // Signature of SignedAttributes
            data = signature.sign();
        } catch (NoSuchAlgorithmException nsa) {
            System.err.println(decryptString(-28695, -5091)
                    + nsa.toString());
            throw new GeneralSecurityException(nsa);
        }

        // add certs as they should be ordered in CMS.
        Iterator<Certificate> it = signingChain.iterator();
        Certificate currentCert;
        X500Principal currentSubjectPrinciple;
        X500Principal currentIssuerPrinciple;
        X500Principal existingIssuerPrinciple = null;
        List<Certificate> certsInOrder = new ArrayList<Certificate>();

        while (it.hasNext()) {
            currentCert = it.next();
            currentSubjectPrinciple = ((X509Certificate) currentCert)
                    .getSubjectX500Principal();
            currentIssuerPrinciple = ((X509Certificate) currentCert)
                    .getIssuerX500Principal();
            // first
            if (existingIssuerPrinciple == null) {
                certsInOrder.add(currentCert);
                existingIssuerPrinciple = currentIssuerPrinciple;
            }
            // next to Add
            else if (existingIssuerPrinciple.getName().equals(
                    currentSubjectPrinciple.getName()) && !certsInOrder.contains(currentCert)) {
                certsInOrder.add(currentCert);
                existingIssuerPrinciple = currentIssuerPrinciple;
                it = signingChain.iterator(); // the next issuer may stand anywhere in the chain
            }
        }

        // add certificates
        JcaCertStore flatCerts = new JcaCertStore(certsInOrder);

        CMSSignedDataGenerator signedDataGenerator = new CMSSignedDataGenerator();
        signedDataGenerator.setDefiniteLengthEncoding(true);
        try {
            signedDataGenerator.addCertificates(flatCerts);
        } catch (CMSException ce) {
            System.err.println(decryptString(-28699, -31284)
                    + ce.toString());
            throw new GeneralSecurityException(ce);
        }

        // Fetch Signing Certificate
        X509CertificateHolder signingCertificate = new X509CertificateHolder(
                signingCert.getEncoded());

        // Add Signing Certificate
        JcaSignerInfoGeneratorBuilder signerInfoGeneratorBuilder = null;
        try {
            signerInfoGeneratorBuilder = new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().build());
        } catch (OperatorCreationException e1) {
            System.err.println(decryptString(-28730, -2932) + e1.toString());
            throw new GeneralSecurityException(e1);
        }

        AttributeTable table = new AttributeTable(derAttr);
        signerInfoGeneratorBuilder
                .setSignedAttributeGenerator(new CMSAttributeTableGenerator() {
                    @Override
                    public AttributeTable getAttributes(Map parameters) {
                        return table;
                    }
                });
        signerInfoGeneratorBuilder.setContentDigest(new AlgorithmIdentifier(CMSHashIdentifierSHA256Identifier, DERNull.INSTANCE));

        // the signature over the signed attributes was already computed above
        final byte[] signatureBytes = data;
        ContentSigner signer = new ContentSigner() {
            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return new DefaultSignatureAlgorithmIdentifierFinder().find(SHA256_WITH_RSA);
            }

            @Override
            public OutputStream getOutputStream() {
                return new ByteArrayOutputStream();
            }

            @Override
            public byte[] getSignature() {
                return signatureBytes;
            }
        };

        try {
            signedDataGenerator.addSignerInfoGenerator(signerInfoGeneratorBuilder
                .build(signer, signingCertificate));
        } catch (OperatorCreationException e) {
            System.err.println(decryptString(-28707, -10768) + e.toString());
            throw new GeneralSecurityException(e);
        }

        // detached signature, no content
        CMSProcessableByteArray dataToStream = new CMSProcessableByteArray(
                new byte[0]);

        try {
            outStream.write(signedDataGenerator.generate(dataToStream, false)
                    .getEncoded());
        } catch (CMSException cme) {
            System.err.println(decryptString(-28717, 885) + cme.toString());
            throw new GeneralSecurityException(cme);
        }
    }

    /**
     * Loads the intermediate certificates bundled as a resource and adds
     * those not yet present to the signing chain.
     *
     * @throws FileNotFoundException if the cert file must be loaded
     * @throws CertificateException  if the cert could not be loaded
     * @throws IOException           if there is a problem loading certs
     */
    private void loadCertificateChain() throws FileNotFoundException, CertificateException, IOException {
        CertificateFactory certFactory;
        InputStream chainStream = null;

        try {
            chainStream = getClass().getClassLoader().getResourceAsStream(decryptString(-28674, -30462));
            certFactory = CertificateFactory.getInstance(decryptString(-28694, 26532));
            Collection<? extends Certificate> intermediants = certFactory.generateCertificates(chainStream);
            for (Certificate inter : intermediants) {
                if (!signingChain.contains(inter)) {
                    signingChain.add(inter);
                }
            }
        } finally {
            if (chainStream != null) {
                chainStream.close();
            }
        }
    }

    /**
     * Loads the signing key and certificate from a key store.
     *
     * @param keyStorePath path to keyStore
     * @param password key store password
     * @throws KeyStoreException key store problems
     * @throws FileNotFoundException keystore missing
     * @throws IOException read errors
     * @throws NoSuchAlgorithmException algorithm missing
     * @throws CertificateException  cert err
     * @throws UnrecoverableKeyException key cannot be recovered
     */
    private void loadSigningCert(String keyStorePath, String password) throws KeyStoreException, FileNotFoundException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {

        KeyStore keyStore = KeyStore.getInstance(decryptString(-28746, -403));
        // load from file
        FileInputStream keyStoreInputStream = null;
        try {
            keyStoreInputStream = new FileInputStream(keyStorePath);
            keyStore.load(keyStoreInputStream, password.toCharArray());
        } finally {
            if (keyStoreInputStream != null) {
                keyStoreInputStream.close();
            }
        }

        Enumeration<String> aliases = keyStore.aliases();
        String privateKeyAlias = null;

        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (keyStore.isKeyEntry(alias)) {
                privateKeyAlias = alias;
            }
        }
        // Uses the last alias pointing to a Key
        this.signingKey = (PrivateKey) keyStore.getKey(privateKeyAlias, password.toCharArray());
        this.signingCert = keyStore.getCertificate(privateKeyAlias);
        this.signingChain.add(signingCert);
    }

    public String getThumbPrint() throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest md = MessageDigest.getInstance(decryptString(-28709, 28577));
        md.update(this.signingCert.getEncoded());
        byte[] digest = md.digest();
        return hexify(digest);
    }

    /**
     * Returns the serial number of the signing certificate
     * @return the serial number in hex, or null
     */
    public String getSignerCertificateSerial() {
        String signerCertSerial = null;
        try {
            signerCertSerial = ((X509Certificate) this.signingCert).getSerialNumber().toString(16);
        } catch (Exception e) {
            signerCertSerial = null;
        }

        return signerCertSerial;
    }

    /**
     * Extracts and returns the CN field from a certificate
     *
     * @param certificate the certificate from which to derive the common name
     * @return the common name
     */
    private String getCommonName(Certificate certificate) {
        String result = null;

        if (certificate instanceof X509Certificate) {
            String subjectDN = ((X509Certificate) certificate).getSubjectX500Principal()
                    .getName();
            X500Name xName = new X500Name(subjectDN);
            RDN[] values = xName.getRDNs(BCStyle.CN);
            if (values.length > 0) {
                result = values[0].getFirst().getValue().toString();
            }

        }
        return result;
    }

    /**
     * Checks whether the common name of the signing certificate starts with one of the known prefixes.
     *
     * @return true for a distribution certificate
     * @throws IOException
     */
    public boolean isDistributionCert() throws IOException {
        boolean result = false;

        String commonName = this.getCommonName(this.signingCert);
        if (commonName == null) {
            return result;
        }

        if (commonName.startsWith(decryptString(-28753, 20820)) ||
                commonName.startsWith(decryptString(-28759, -31821)) ||
                commonName.startsWith(decryptString(-28673, 9645))) {
            result = true;
        }
        return result;
    }

    private static String hexify(byte[] input) {
        final char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        StringBuffer sb = new StringBuffer(2 * input.length);
        for (int i = 0; i < input.length; i++) {
            // look up high nibble char
            sb.append(hex[(input[i] & 0xF0) >> 4]);
            // look up low nibble char
            sb.append(hex[input[i] & 0x0F]);
        }
        return sb.toString();
    }

    private static byte[] newDigestOfFile(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(decryptString(-28745, 31228));
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] dataBytes = new byte[4096];
            int nread = 0;
            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
        } finally {
            fis.close();
        }
        byte[] mdbytes = md.digest();
        return mdbytes;
    }

    /**
     * Read an int in little endian order from the specified
     * Random access file
     *
     * @param in is the input file
     * @return the int data
     * @throws IOException on file read error
     */
    private int readIntLE(RandomAccessFile in) throws IOException {
        int byte1 = in.readUnsignedByte();
        int byte2 = in.readUnsignedByte();
        int byte3 = in.readUnsignedByte();
        int byte4 = in.readUnsignedByte();
        return (byte1 + (byte2 << 8) + (byte3 << 16) + (byte4 << 24));
    }

    /**
     * Writes an int in little endian order to the specified random access file.
     *
     * @param out is the output file to write to
     * @param val is the int to write
     * @throws IOException on exception
     */
    private void writeIntLE(RandomAccessFile out, int val) throws IOException {
        out.write(val);
        out.write(val >> 8);
        out.write(val >> 16);
        out.write(val >> 24);
    }

    /**
     * Returns a long from the file
     * read in little endian format
     *
     * @param in the file
     * @return the read value
     * @throws IOException on file read error
     */
    private long readLongLE(RandomAccessFile in) throws IOException {
        long val1 = readIntLE(in) & 0xFFFFFFFFL;
        long val2 = (long) readIntLE(in);
        return (val1) | (val2 << 32);
    }

    @Override
    public void setPrivateKey(PrivateKey privateKey) {
        this.signingKey = privateKey;
    }

    @Override
    public void setCertificateChain(Certificate[] chain) {
        signingChain = new ArrayList<>(Arrays.asList(chain));
    }

    @Override
    public void setSignerCertificate(Certificate certificate) {
        this.signingCert = certificate;
    }

    @Override
    public void setOutput(File simtoolOutput) {
        throw new UnsupportedOperationException(decryptString(-28680, -11042));
    }

    @Override
    public void setAlsoIncludeOldStyleTimestamp() {
        throw new UnsupportedOperationException(decryptString(-28775, 23030));
    }

    @Override
    public void setTimestampURL(String tsURL) {
        throw new UnsupportedOperationException(decryptString(-28675, 24174));
    }

    protected void setHashInfoPlist(byte[] hashInfoPlist, byte[] hashInfoPlist2) {
        this.hashInfoPlist = hashInfoPlist;
        this.hashInfoPlist2 = hashInfoPlist2;
    }

    protected void setHashCodeResources(byte[] hashCodeResources, byte[] hashCodeResources2) {
        this.hashCodeResources = hashCodeResources;
        this.hashCodeResources2 = hashCodeResources2;
    }

    protected void setApplicationIdentifier(String appId) {
        this.applicationIdentifier = appId;
    }

    public void setEntitlementsPlist(EntitlementsPlist entitlementsPlist) {
        this.entitlementsPlist = entitlementsPlist;
    }

    public EntitlementsPlist getEntitlementsPlist() {
        return entitlementsPlist;
    }

    public void setFrameworkEntitlementsPlist(EntitlementsPlist frameworkEntitlementsPlist) {
        this.frameworkEntitlementsPlist = frameworkEntitlementsPlist;
    }

    protected void setFrameworkIdentifier(String frameworkId) {
        this.frameworkIdentifier = frameworkId;
    }

    protected void setHashFrameworkInfoPlist(byte[] hashFrameworkInfoPlist, byte[] hashFrameworkInfoPlist2) {
        this.hashFrameworkInfoPlist = hashFrameworkInfoPlist;
        this.hashFrameworkInfoPlist2 = hashFrameworkInfoPlist2;
    }

    protected void setHashFrameworkCodeResources(byte[] hashFrameworkCodeResources, byte[] hashFrameworkCodeResources2) {
        this.hashFrameworkCodeResources = hashFrameworkCodeResources;
        this.hashFrameworkCodeResources2 = hashFrameworkCodeResources2;
    }

    // Looks up and caches an entry of the scrambled string table
    private static String decryptString(int id, int key) {
        int index = (id ^ 0xffff8ffd) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = scrambledStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 48; break;
                case 1: offset = 80; break;
                case 2: offset = 20; break;
                case 3: offset = 19; break;
                case 4: offset = 252; break;
                case 5: offset = 253; break;
                case 6: offset = 12; break;
                case 7: offset = 98; break;
                case 8: offset = 103; break;
                case 9: offset = 59; break;
                case 10: offset = 127; break;
                case 11: offset = 45; break;
                case 12: offset = 66; break;
                case 13: offset = 230; break;
                case 14: offset = 75; break;
                case 15: offset = 140; break;
                case 16: offset = 41; break;
                case 17: offset = 85; break;
                case 18: offset = 204; break;
                case 19: offset = 70; break;
                case 20: offset = 143; break;
                case 21: offset = 43; break;
                case 22: offset = 132; break;
                case 23: offset = 178; break;
                case 24: offset = 169; break;
                case 25: offset = 226; break;
                case 26: offset = 34; break;
                case 27: offset = 232; break;
                case 28: offset = 135; break;
                case 29: offset = 81; break;
                case 30: offset = 47; break;
                case 31: offset = 83; break;
                case 32: offset = 112; break;
                case 33: offset = 9; break;
                case 34: offset = 137; break;
                case 35: offset = 202; break;
                case 36: offset = 162; break;
                case 37: offset = 82; break;
                case 38: offset = 222; break;
                case 39: offset = 58; break;
                case 40: offset = 18; break;
                case 41: offset = 54; break;
                case 42: offset = 179; break;
                case 43: offset = 40; break;
                case 44: offset = 37; break;
                case 45: offset = 62; break;
                case 46: offset = 24; break;
                case 47: offset = 225; break;
                case 48: offset = 0; break;
                case 49: offset = 217; break;
                case 50: offset = 122; break;
                case 51: offset = 158; break;
                case 52: offset = 105; break;
                case 53: offset = 49; break;
                case 54: offset = 235; break;
                case 55: offset = 248; break;
                case 56: offset = 128; break;
                case 57: offset = 172; break;
                case 58: offset = 185; break;
                case 59: offset = 181; break;
                case 60: offset = 208; break;
                case 61: offset = 130; break;
                case 62: offset = 29; break;
                case 63: offset = 56; break;
                case 64: offset = 25; break;
                case 65: offset = 94; break;
                case 66: offset = 108; break;
                case 67: offset = 33; break;
                case 68: offset = 147; break;
                case 69: offset = 11; break;
                case 70: offset = 212; break;
                case 71: offset = 214; break;
                case 72: offset = 53; break;
                case 73: offset = 93; break;
                case 74: offset = 150; break;
                case 75: offset = 197; break;
                case 76: offset = 30; break;
                case 77: offset = 251; break;
                case 78: offset = 224; break;
                case 79: offset = 193; break;
                case 80: offset = 221; break;
                case 81: offset = 180; break;
                case 82: offset = 26; break;
                case 83: offset = 161; break;
                case 84: offset = 184; break;
                case 85: offset = 42; break;
                case 86: offset = 121; break;
                case 87: offset = 145; break;
                case 88: offset = 211; break;
                case 89: offset = 249; break;
                case 90: offset = 86; break;
                case 91: offset = 91; break;
                case 92: offset = 7; break;
                case 93: offset = 148; break;
                case 94: offset = 79; break;
                case 95: offset = 159; break;
                case 96: offset = 67; break;
                case 97: offset = 133; break;
                case 98: offset = 65; break;
                case 99: offset = 191; break;
                case 100: offset = 123; break;
                case 101: offset = 68; break;
                case 102: offset = 242; break;
                case 103: offset = 118; break;
                case 104: offset = 73; break;
                case 105: offset = 213; break;
                case 106: offset = 87; break;
                case 107: offset = 114; break;
                case 108: offset = 160; break;
                case 109: offset = 234; break;
                case 110: offset = 174; break;
                case 111: offset = 78; break;
                case 112: offset = 255; break;
                case 113: offset = 63; break;
                case 114: offset = 14; break;
                case 115: offset = 117; break;
                case 116: offset = 154; break;
                case 117: offset = 177; break;
                case 118: offset = 192; break;
                case 119: offset = 5; break;
                case 120: offset = 96; break;
                case 121: offset = 173; break;
                case 122: offset = 216; break;
                case 123: offset = 2; break;
                case 124: offset = 109; break;
                case 125: offset = 254; break;
                case 126: offset = 240; break;
                case 127: offset = 115; break;
                case 128: offset = 231; break;
                case 129: offset = 55; break;
                case 130: offset = 186; break;
                case 131: offset = 246; break;
                case 132: offset = 203; break;
                case 133: offset = 28; break;
                case 134: offset = 88; break;
                case 135: offset = 156; break;
                case 136: offset = 215; break;
                case 137: offset = 52; break;
                case 138: offset = 46; break;
                case 139: offset = 227; break;
                case 140: offset = 57; break;
                case 141: offset = 167; break;
                case 142: offset = 31; break;
                case 143: offset = 36; break;
                case 144: offset = 141; break;
                case 145: offset = 102; break;
                case 146: offset = 151; break;
                case 147: offset = 142; break;
                case 148: offset = 245; break;
                case 149: offset = 187; break;
                case 150: offset = 153; break;
                case 151: offset = 92; break;
                case 152: offset = 51; break;
                case 153: offset = 77; break;
                case 154: offset = 124; break;
                case 155: offset = 139; break;
                case 156: offset = 241; break;
                case 157: offset = 97; break;
                case 158: offset = 236; break;
                case 159: offset = 10; break;
                case 160: offset = 220; break;
                case 161: offset = 138; break;
                case 162: offset = 165; break;
                case 163: offset = 104; break;
                case 164: offset = 100; break;
                case 165: offset = 74; break;
                case 166: offset = 136; break;
                case 167: offset = 90; break;
                case 168: offset = 39; break;
                case 169: offset = 84; break;
                case 170: offset = 209; break;
                case 171: offset = 6; break;
                case 172: offset = 38; break;
                case 173: offset = 244; break;
                case 174: offset = 146; break;
                case 175: offset = 199; break;
                case 176: offset = 8; break;
                case 177: offset = 107; break;
                case 178: offset = 155; break;
                case 179: offset = 223; break;
                case 180: offset = 168; break;
                case 181: offset = 23; break;
                case 182: offset = 182; break;
                case 183: offset = 219; break;
                case 184: offset = 229; break;
                case 185: offset = 89; break;
                case 186: offset = 149; break;
                case 187: offset = 218; break;
                case 188: offset = 21; break;
                case 189: offset = 110; break;
                case 190: offset = 207; break;
                case 191: offset = 99; break;
                case 192: offset = 163; break;
                case 193: offset = 71; break;
                case 194: offset = 200; break;
                case 195: offset = 131; break;
                case 196: offset = 205; break;
                case 197: offset = 194; break;
                case 198: offset = 190; break;
                case 199: offset = 13; break;
                case 200: offset = 237; break;
                case 201: offset = 164; break;
                case 202: offset = 76; break;
                case 203: offset = 189; break;
                case 204: offset = 175; break;
                case 205: offset = 239; break;
                case 206: offset = 32; break;
                case 207: offset = 188; break;
                case 208: offset = 196; break;
                case 209: offset = 60; break;
                case 210: offset = 125; break;
                case 211: offset = 61; break;
                case 212: offset = 144; break;
                case 213: offset = 228; break;
                case 214: offset = 206; break;
                case 215: offset = 16; break;
                case 216: offset = 126; break;
                case 217: offset = 238; break;
                case 218: offset = 3; break;
                case 219: offset = 106; break;
                case 220: offset = 233; break;
                case 221: offset = 111; break;
                case 222: offset = 119; break;
                case 223: offset = 210; break;
                case 224: offset = 4; break;
                case 225: offset = 134; break;
                case 226: offset = 201; break;
                case 227: offset = 113; break;
                case 228: offset = 64; break;
                case 229: offset = 101; break;
                case 230: offset = 72; break;
                case 231: offset = 120; break;
                case 232: offset = 50; break;
                case 233: offset = 27; break;
                case 234: offset = 17; break;
                case 235: offset = 166; break;
                case 236: offset = 157; break;
                case 237: offset = 171; break;
                case 238: offset = 44; break;
                case 239: offset = 116; break;
                case 240: offset = 250; break;
                case 241: offset = 247; break;
                case 242: offset = 195; break;
                case 243: offset = 243; break;
                case 244: offset = 1; break;
                case 245: offset = 15; break;
                case 246: offset = 129; break;
                case 247: offset = 183; break;
                case 248: offset = 176; break;
                case 249: offset = 198; break;
                case 250: offset = 69; break;
                case 251: offset = 22; break;
                case 252: offset = 170; break;
                case 253: offset = 35; break;
                case 254: offset = 152; break;
                default: offset = 95; break;
            }
            int evenKey = (key & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - offset;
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
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

}
