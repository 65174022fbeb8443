package com.rsa.jsafe;
import java.io.Serializable;

public class JCMPInt implements JCMPInteger, Cloneable, Serializable
{
    public static final int[] sqrt2Bytes;
    public static byte[] topBytes;

    private static final String label;

    // String constants, still in encoded form.
    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Shared values of zero and one.
    public static final JCMPInt ZERO;
    public static final JCMPInt ONE;

    // These flag values are used to track the state of this object.
    private static final int NO_FLAGS = 0x0000000;
    private static final int FLAG_OBFUSCATED = 0x00000001;
    private static final int FLAG_DEOBFUSCATED = 0x00000002;
    private static final int FLAG_SENSITIVE = 0x00000004;

    // Number of bits in one word.
    private static final int BITS_PER_WORD = 32;

    // The mask for one 32-bit word, held in a long.
    private static final long WORD_MASK = 0xFFFFFFFFL;


    private int[] words;
    private int wordCount;
    private transient CipherEngine scratch;
    private int flags;

    // Unpacks the string table: each packed blob holds chunks prefixed by their length,
    // and every chunk is XORed with a repeating seven-value key.
    static
    {
        String[] unpacked = new String[17];
        int count = 0;

        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = ';';
        int pos = -1;
        while (true) {
            pos++;
            char[] buffer = packed.substring(pos, pos + chunkLength).toCharArray();
            int next = 0;
            do
            {
                int chosenScramble;

                switch (next % 7) {
                case 0:
                    chosenScramble = 0x79;
                    break;
                case 1:
                    chosenScramble = 0x1F;
                    break;
                case 2:
                    chosenScramble = 0x17;
                    break;
                case 3:
                    chosenScramble = 0x73;
                    break;
                case 4:
                    chosenScramble = 0x4A;
                    break;
                case 5:
                    chosenScramble = 0x24;
                    break;
                default:
                    chosenScramble = 0x40;
                }
                buffer[next] = (char)(buffer[next] ^ (5 ^ chosenScramble));
                next++;
            } while (next < buffer.length);

            unpacked[count++] = new String(buffer).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }

        String packed2 = "";
        int packedLength2 = ""
                .length();
        char chunkLength2 = '!';
        int pos2 = -1;
        while (true) {
            pos2++;
            char[] buffer = packed2.substring(pos2, pos2 + chunkLength2).toCharArray();
            int next = 0;
            do
            {
                int chosenScramble;

                switch (next % 7) {
                case 0:
                    chosenScramble = 0x79;
                    break;
                case 1:
                    chosenScramble = 0x1F;
                    break;
                case 2:
                    chosenScramble = 0x17;
                    break;
                case 3:
                    chosenScramble = 0x73;
                    break;
                case 4:
                    chosenScramble = 0x4A;
                    break;
                case 5:
                    chosenScramble = 0x24;
                    break;
                default:
                    chosenScramble = 0x40;
                }
                buffer[next] = (char)(buffer[next] ^ (5 ^ chosenScramble));
                next++;
            } while (next < buffer.length);

            unpacked[count++] = new String(buffer).intern();
            if ((pos2 += chunkLength2) < packedLength2) {
                chunkLength2 = packed2.charAt(pos2);
                continue;
            }
            break;
        }

        encodedStrings = unpacked;
        decodedStrings = new String[17];
        label = lookupString(-12634, -20637);
        sqrt2Bytes = new int[]{};
        topBytes = new byte[4];
        ZERO = fromInt(0);
        ONE = fromInt(1);
    }

    public JCMPInt()
    {
        JSAFE_Object.initialize();
    }

    private static JCMPInt fromInt(int value)
    {
        JCMPInt newObject = new JCMPInt();
        newObject.setSingleWord(value);
        return newObject;
    }

    public void setValue(int value) throws JSAFE_InputException
    {
        if (value < 0)
            throw new JSAFE_InputException(lookupString(-12626, 15561));

        ensureCapacity(1);
        words[0] = value;
        wordCount = 1;
    }

    private void setSingleWord(int value)
    {
        ensureCapacity(1);
        words[0] = value;
        wordCount = 1;
    }
    
    public void setValue(JCMPInteger value)
    {
        // A null guard ends the copy loop after its first pass.
        int[] guard = JSAFE_Object.loopGuard();
        JCMPInt jcmpi = (JCMPInt)value;
        int flags;
        
        if (jcmpi.wordCount == 0)
            jcmpi.setSingleWord(0);

        ensureCapacity(jcmpi.wordCount);
        flags = jcmpi.flags;

        if ((flags & FLAG_OBFUSCATED) != 0)
            jcmpi.deobfuscate();
        
        for (int i = 0; i < jcmpi.wordCount; i++) {
            words[i] = jcmpi.words[i];
            if (guard == null)
                break;
        }

        if ((flags & FLAG_OBFUSCATED) != 0)
            jcmpi.obfuscate();
        
        wordCount = jcmpi.wordCount;
        trimLeadingZeros();
    }


    // Sets the value from a big-endian byte array.
    public void setValue(byte[] modData, int offset, int len)
    {
        int wantedWordCount = (8*len + BITS_PER_WORD - 1) / BITS_PER_WORD;
        int value;
        int nextShift;
        
        ensureCapacity(wantedWordCount);
        wordCount = wantedWordCount;
        int[] guard = JSAFE_Object.loopGuard();

        for (int i = 0, modPtr = offset + len - 1;
             i < wordCount;
             i++, len -= 4)
        {
            nextShift = (len >= 4 ? 24 : (len - 1) << 3);
            value = 0;
            for (int byteStep = 0; byteStep <= nextShift; byteStep+=8, modPtr--) {
                value |= (modData[modPtr] & 0xFF) << byteStep;
                if (guard == null)
                    break;
            }
            words[i] = value;
            if (guard == null)
                break;
        }

        // There are probably some leading zeros to clear off the result
        trimLeadingZeros();
    }

    public void setPowerOfTwo(int index) throws JSAFE_InputException
    {
        if (index < 0) {
            discardCachedState();
            throw new JSAFE_InputException(lookupString(-12628, -20105));
        }

        clearTo(index/BITS_PER_WORD + 1);

        // Then set the relevant bit
        setBit(index, 1);
    }

    // Clears this JCMPInt and sets its length to 1.
    private void clearTo(int s)
    {
        int[] guard = JSAFE_Object.loopGuard();
        if (!ensureCapacity(s))
            for (int i = 0; i < words.length; i++) {
                words[i] = 0;
                if (guard == null)
                    break;
            }

        wordCount = 1;
    }
    
    // Ensure that we have a buffer of at least size words
    // in order to operate on this JCMPInt. The contents of
    // this JCMPInt after this method is called are not guaranteed.
    //
    // Returns true if a new, cleared buffer has been allocated.
    private boolean ensureCapacity(int size)
    {
        if (words == null)
        {
            words = new int[size];
            return true;
        }
        else if (words.length >= size)
        {
            discardCachedState();
            return false;
        }
        else
        {
            if (scratch != null) clearSensitiveData();
            words = new int[size];
            return true;
        }
    }
    
    public boolean isEven()
    {
        if ((flags & FLAG_OBFUSCATED) == 0)
            return ((words[0] & 0x01) == 0);

        deobfuscate();

        boolean result = ((words[0] & 0x01) == 0);
        obfuscate();
        return result;
    }

    public boolean isOdd()
    {
        return (!isEven());
    }

}
