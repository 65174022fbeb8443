package com.rsa.asn1;

public class ASN1 {
    public static final int OPTIONAL = 65536;
    public static final int DEFAULT = 131072;
    protected static final int TAG_BIT_18 = 262144;
    static final int APP_CLASS_BITS = 4194304;
    static final int CONTEXT_CLASS_BITS = 8388608;
    static final int PRIVATE_CLASS_BITS = 12582912;
    static final int TAG_BIT_21 = 2097152;
    public static final int CONTEXT_IMPLICIT = 8388608;
    public static final int CONTEXT_EXPLICIT = 10485760;
    public static final int APP_IMPLICIT = 4194304;
    public static final int APP_EXPLICIT = 6291456;
    public static final int PRIVATE_IMPLICIT = 12582912;
    public static final int PRIVATE_EXPLICIT = 14680064;
    public static final int ANY = 65280;
    public static final int UNLISTED_OID = 16777216;
    public static final int CONSTRUCTED = 8192;
    protected static final int NO_FLAGS = 0;
    public static final int SEQUENCE = 12288;
    public static final int SET = 12544;
    public static final int BOOLEAN = 256;
    public static final int INTEGER = 512;
    public static final int ENUMERATED = 2560;
    public static final int BIT_STRING = 768;
    public static final int OCTET_STRING = 1024;
    public static final int NULL_STRING = 1280;
    public static final int UTF8_STRING = 3072;
    public static final int NUMERIC_STRING = 4608;
    public static final int PRINT_STRING = 4864;
    public static final int TELETEX_STRING = 5120;
    public static final int IA5_STRING = 5632;
    public static final int UNIVERSAL_STRING = 7168;
    public static final int BMP_STRING = 7680;
    public static final int OBJECT_ID = 1536;
    public static final int UTC_TIME = 5888;
    public static final int GEN_TIME = 6144;
    public static final int SEQUENCE_TAG = 48;
    protected static final int TAG_CODE_6 = 6;
    public static final int NULL_TAG = 5;
    public static final int NO_TAG = 0;
    static final int CONSTRUCTED_ALLOWED = 67108864;
    static final int BYTE_MASK = 255;
    static final int TAG_CLASS_MASK_LOW = 65280;
    static final int TAG_CLASS_MASK = 983040;
    static final int PRIVATE_EXPLICIT_MASK = 14680064;
    static final int CLASS_MASK_HIGH = 50331648;
    static final int LENGTH_FORM_8 = 8;
    static final int LENGTH_FORM_16 = 16;
    static final int ZERO_FLAG = 0;
    static final int TAG_NUMBER_MASK = 16128;
    static final int SEVEN_BIT_MASK = 127;
    static final int TAG_CODE_36 = 36;
    static final int TAG_CODE_35 = 35;
    static final int TAG_CODE_44 = 44;
    static final int TAG_CODE_51 = 51;
    static final int TAG_CODE_52 = 52;
    static final int TAG_CODE_54 = 54;
    static final int TAG_CODE_60 = 60;
    static final int TAG_CODE_62 = 62;
    public static final int NO_SPECIAL = 0;
    private static final String nullInputMessage;

    static {
        char[] buf = "DXS/\u0003NPeD\u0016m\u001fFFuB\u0016f\u0019\u0000Ne\\Z".toCharArray();
        int length = buf.length;
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 7;
                    break;
                case 4:
                    key = 98;
                    break;
                case 5:
                    key = 40;
                    break;
                default:
                    key = 40;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (8 ^ key));
            i++;
        } while (i < length);
        nullInputMessage = new String(buf).intern();
    }

    public static byte[] derEncode(ASN1Container[] asn1Containers) throws ASN_Exception {
        try {
            ASN1Template asnTemplate = new ASN1Template(asn1Containers);
            byte[] toBuffer = new byte[asnTemplate.derEncodeInit()];
            int bytesWritten = asnTemplate.derEncode(toBuffer, 0);
            if (bytesWritten != toBuffer.length) {
                byte[] trimmedToBuffer = new byte[bytesWritten];
                System.arraycopy(toBuffer, 0, trimmedToBuffer, 0, bytesWritten);
                return trimmedToBuffer;
            }
            return toBuffer;
        } catch (ASN_Exception exception) {
            throw passThrough(exception);
        }
    }

    public static int berDecode(byte[] byteArray, int i, ASN1Container[] asn1Containers) throws ASN_Exception {
        try {
            if (byteArray == null) {
                throw new ASN_Exception(nullInputMessage);
            }
            ASN1Template asnTemplate = new ASN1Template(asn1Containers);
            asnTemplate.berDecodeInit();
            int bytesRead = asnTemplate.berDecodeUpdate(byteArray, i, byteArray.length - i);
            asnTemplate.berDecodeFinal();
            return bytesRead;
        } catch (ASN_Exception exception) {
            throw passThrough(exception);
        }
    }

    private static ASN_Exception passThrough(ASN_Exception ex) {
        return ex;
    }
}
