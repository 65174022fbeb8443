package com.rsa.jsafe;
import java.security.SecureRandom;
import java.io.ObjectOutputStream;
import java.io.ObjectInputStream;
import java.io.IOException;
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
    private transient MaskedArray scratch;
    private int flags;

    // Unpacks the string table: each packed blob holds chunks prefixed by their length,
    // and every chunk is XORed with a repeating seven-value key.
    static
    {
        String[] unpacked = new String[17];
        int count = 0;

        String packed = "\u0092\u0003\u00b6}\u00e6\u00e4!w9N\u008a\u0085\u00b0\u00b7\u000f\u0006\u00dac\u00f4n~\n8xy\u00a67\u00fc\u0010\u00bfd\u00b6\u00cb]\u0017\u00f7p(\u009f\u00ff\u0098\u00e9\u00d8\u00e2\u00df5OQU\u0095\u00d5\u0092E\u00c4w\u0010#\u009aU \u00a7m\u00d2\u00dd\u00fa\u0019}Y\u00d2n\u00c3\u0092=8\u00d0\u000b\u00cc\u00b8zG\":\u00b7\u00d4d\u00d6\u00a7\u00deSM{\u00bd\u0007s\u00c8\u00bdW\u00171Z\u0017\u0010\u000f$\u0091-\u0096\u00ad}\u0083\u009c\u00d7eeQG7HKE\u0088\u00a2\u0009\u0000\u001en\u00d5\u00f7{\u00b6TBV\u0001\u00ea^\u008a\u00c4\u00ac\u0087\u0090M\u00e6-74\u00e8#\u00d1p\u00d7N\u0000T\u00e37V+(h\u00a0\u00a7l\u0094\u00bb\u00a7\u00ab\u0089\u00cb.\u008eJ\u00d57\u00d5\u00ee\u00f6%&]&\u00ea\u00a3\u00f1ue\u009d\u00cfZ_\u0015\u001bN\u008c\u00be>\u00e6'\u001b\u0013G\u0001\u00f2\u009e\u00d3kb\u00bb\u0003\u0096 *\u00c8\u0003\u00b7\u0004\u00da\u008fR\u00e8w.\u000c+\u00b4\u00c1\u009f9\u00c1/\u00adK\u0017\u009e\u0006\u008b\u00a4\u00de\u008ac/\u00c8\u001bg\u00b4\u00b3.ny\u00c2G\u0018]\u0098\u001cBp\u00ffM\u008d~\u00b5\u00d2\u00d0\u00ff\u00ab\u0009:\u00da{\u009a\u00b9\u00b1\u0098B\u00bb\u0017\u00a21\u001a\u0086\u0098h\u0012\u008e\u0089\u00ac\u00acg^\u00cc\u00b2\u00b3`\u000e[JT[\u00180\u00a6*\u00eb\u00af\u00d3\u0091V=\u00c3\u00beE\u00e4Jr|\u00ea\u0086\\\u00e2\u0083\u00c9\u00de\u009b,\u0097\u00dd\u0096\u0014\u00cc:\u00e7\u00e3\u0002\u0002\u0097\u001fJ\u00fb\u00f5p\u00d6NoR#7\u0001k\u00c3j?;\u00c0\u0094\u00c7\u0001cm#\u00b4\u0091\u00ad\u001b[\u00da\u00ef\u001f\u00e85\u00ff\u0009\u0099\u00dc\u0006\u0082Lir\u009b|0Z\u0094m\u00e2\u001f\u00f6\u009b\u00beE\u00b10pdS=\u00abq\u0097\u0081\u0081\u00d1\u00b6\u00ec\u00d8\u00e2rd\u00aeK\"O0\u00a9U\u00a3Z{\u00ae\u00c41\u00f3\u00cb\u00a9e\u007fz8\u00ed\u0017\u00ec\u00c8\u009d\u0098\u00b9&\u00bb\u00d9\u0011\u009e\u0093%2C\u00c6x\u0018>3~\u00dd\u00c6(\u001eR\u00ae\u00ce\u00b6\u00c3h\u00f5\u00b5\u00abj\u0086\u00ed\u0085\u00d9\u0098\u00c2<\u008a\u0096\u00032\u00a3\u00ff\u0084P\u0099\u0099\u00d21\u00df \u0004\u00a2.0\u00e9\u0009:4\u00af\u007fV\u00a3\u00aav\u00da\u009f\u001c\u00ce\u00df\u0085\u00f8\u00d55f\u009di\u001a\u00a3C!m\u00e1\u0006\u00a1\u00fc#z\u00d7\u00d9";
        int packedLength = "\u0092\u0003\u00b6}\u00e6\u00e4!w9N\u008a\u0085\u00b0\u00b7\u000f\u0006\u00dac\u00f4n~\n8xy\u00a67\u00fc\u0010\u00bfd\u00b6\u00cb]\u0017\u00f7p(\u009f\u00ff\u0098\u00e9\u00d8\u00e2\u00df5OQU\u0095\u00d5\u0092E\u00c4w\u0010#\u009aU \u00a7m\u00d2\u00dd\u00fa\u0019}Y\u00d2n\u00c3\u0092=8\u00d0\u000b\u00cc\u00b8zG\":\u00b7\u00d4d\u00d6\u00a7\u00deSM{\u00bd\u0007s\u00c8\u00bdW\u00171Z\u0017\u0010\u000f$\u0091-\u0096\u00ad}\u0083\u009c\u00d7eeQG7HKE\u0088\u00a2\u0009\u0000\u001en\u00d5\u00f7{\u00b6TBV\u0001\u00ea^\u008a\u00c4\u00ac\u0087\u0090M\u00e6-74\u00e8#\u00d1p\u00d7N\u0000T\u00e37V+(h\u00a0\u00a7l\u0094\u00bb\u00a7\u00ab\u0089\u00cb.\u008eJ\u00d57\u00d5\u00ee\u00f6%&]&\u00ea\u00a3\u00f1ue\u009d\u00cfZ_\u0015\u001bN\u008c\u00be>\u00e6'\u001b\u0013G\u0001\u00f2\u009e\u00d3kb\u00bb\u0003\u0096 *\u00c8\u0003\u00b7\u0004\u00da\u008fR\u00e8w.\u000c+\u00b4\u00c1\u009f9\u00c1/\u00adK\u0017\u009e\u0006\u008b\u00a4\u00de\u008ac/\u00c8\u001bg\u00b4\u00b3.ny\u00c2G\u0018]\u0098\u001cBp\u00ffM\u008d~\u00b5\u00d2\u00d0\u00ff\u00ab\u0009:\u00da{\u009a\u00b9\u00b1\u0098B\u00bb\u0017\u00a21\u001a\u0086\u0098h\u0012\u008e\u0089\u00ac\u00acg^\u00cc\u00b2\u00b3`\u000e[JT[\u00180\u00a6*\u00eb\u00af\u00d3\u0091V=\u00c3\u00beE\u00e4Jr|\u00ea\u0086\\\u00e2\u0083\u00c9\u00de\u009b,\u0097\u00dd\u0096\u0014\u00cc:\u00e7\u00e3\u0002\u0002\u0097\u001fJ\u00fb\u00f5p\u00d6NoR#7\u0001k\u00c3j?;\u00c0\u0094\u00c7\u0001cm#\u00b4\u0091\u00ad\u001b[\u00da\u00ef\u001f\u00e85\u00ff\u0009\u0099\u00dc\u0006\u0082Lir\u009b|0Z\u0094m\u00e2\u001f\u00f6\u009b\u00beE\u00b10pdS=\u00abq\u0097\u0081\u0081\u00d1\u00b6\u00ec\u00d8\u00e2rd\u00aeK\"O0\u00a9U\u00a3Z{\u00ae\u00c41\u00f3\u00cb\u00a9e\u007fz8\u00ed\u0017\u00ec\u00c8\u009d\u0098\u00b9&\u00bb\u00d9\u0011\u009e\u0093%2C\u00c6x\u0018>3~\u00dd\u00c6(\u001eR\u00ae\u00ce\u00b6\u00c3h\u00f5\u00b5\u00abj\u0086\u00ed\u0085\u00d9\u0098\u00c2<\u008a\u0096\u00032\u00a3\u00ff\u0084P\u0099\u0099\u00d21\u00df \u0004\u00a2.0\u00e9\u0009:4\u00af\u007fV\u00a3\u00aav\u00da\u009f\u001c\u00ce\u00df\u0085\u00f8\u00d55f\u009di\u001a\u00a3C!m\u00e1\u0006\u00a1\u00fc#z\u00d7\u00d9"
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

        String packed2 = "\u00f5\u0014.\u00faV\u009d\u00ad\u00c0h'k\u00ab \u0009\u001d\u00d4\u0098\u00b3\u00ff\u00dc2\u00e08V\u0090_\u00bcIs\u00ccM\u00d5C";
        int packedLength2 = "\u00f5\u0014.\u00faV\u009d\u00ad\u00c0h'k\u00ab \u0009\u001d\u00d4\u0098\u00b3\u00ff\u00dc2\u00e08V\u0090_\u00bcIs\u00ccM\u00d5C"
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
        sqrt2Bytes = new int[]{ 0xB5, 0x04, 0xF3, 0x33 };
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

  
  public boolean isZero()
  {
    if ((this.flags & FLAG_OBFUSCATED) == 0)
    {
      if (this.wordCount != 1) {
        return false;
      }
      if (this.words[0] == 0) {
        return true;
      }
      return false;
    }
    boolean bool;
    deobfuscate();
    if ((this.wordCount != 1) || (this.words[0] != 0)) {
      bool = false;
    } else {
      bool = true;
    }
    boolean isZero = bool;
    obfuscate();
    return isZero;
  }
  
  boolean isThree()
  {
    if ((this.flags & FLAG_OBFUSCATED) == 0)
    {
      if (this.wordCount != 1) {
        return false;
      }
      if (this.words[0] == 3) {
        return true;
      }
      return false;
    }
    boolean bool;
    deobfuscate();
    if ((this.wordCount != 1) || (this.words[0] != 3)) {
      bool = false;
    } else {
      bool = true;
    }
    boolean isThree = bool;
    obfuscate();
    return isThree;
  }
  
  public int intValue()
  {
    // Octets are folded most significant first, so only the low 32 bits survive; bytes 01 02 give
    // 0x0102 = 258.
    byte[] rawOctets = toOctetString();
    int[] guard = JSAFE_Object.loopGuard();
    int value = 0;
    for (int i = 0; i < rawOctets.length; i++) {
      value = (value << 8) + (rawOctets[i] & 0xFF);
      if (guard == null) {
        break;
      }
    }
    return value;
  }
  
  public long longValue()
  {
    byte[] rawOctets = toOctetString();
    int[] guard = JSAFE_Object.loopGuard();
    long value = 0L;
    for (int i = 0; i < rawOctets.length; i++) {
      value = (value << 8) + (rawOctets[i] & 0xFF);
      if (guard == null) {
        break;
      }
    }
    return value;
  }
  
  public byte[] toOctetString()
  {
    int[] guard = JSAFE_Object.loopGuard();
    // An empty value gives the single zero byte.
    if (this.wordCount == 0) {
      return new byte[1];
    }
    int savedFlags = this.flags;
    if ((savedFlags & 0x1) != 0) {
      deobfuscate();
    }
    // Minimal length; a 17-bit value needs (17 + 7) / 8 = 3 bytes.
    int rawLen = (getBitLength() + 7) / 8;
    byte[] octetStringBytes = new byte[rawLen];
    int dataBytes = rawLen - 1;
    int x = 0;
    // words are stored least significant first, bytes are written most significant first
    while (x < this.wordCount)
    {
      int nextWord = this.words[x];
      int remainingBytes = 4;
      // rawLen counts bytes still unwritten, so the top word writes only its low bytes and no
      // leading zero byte is emitted.
      if (rawLen < 4) {
        remainingBytes = rawLen;
      }
      for (int j = 0; j < remainingBytes; j++)
      {
        octetStringBytes[dataBytes] = ((byte)nextWord);
        nextWord >>>= 8;
        dataBytes--;
        if (guard == null) {
          break;
        }
      }
      x++;
      rawLen -= 4;
      if (guard == null) {
        break;
      }
    }
    if ((savedFlags & 0x1) != 0) {
      obfuscate();
    }
    return octetStringBytes;
  }
  
  /**
   * Left-pads with zero bytes, so a 2-byte value at length 4 becomes 00 00 b1 b2.
   */
  public byte[] toFixedLenOctetString(int length)
    throws JSAFE_InputException
  {
    byte[] minLengthOctetString = toOctetString();
    if (minLengthOctetString.length == length) {
      return minLengthOctetString;
    }
    if (minLengthOctetString.length > length)
    {
      // The value's bytes are wiped before the exception so they do not linger.
      JSAFE_Obfuscator.wipe(minLengthOctetString);
      throw new JSAFE_InputException(lookupString(-12625, 28410) + length + ")");
    }
    byte[] buffer = new byte[length];
    System.arraycopy(minLengthOctetString, 0, buffer, length - minLengthOctetString.length, minLengthOctetString.length);
    JSAFE_Obfuscator.wipe(minLengthOctetString);
    return buffer;
  }
  
  /**
   * An empty value is first turned into zero, which changes this object; zero reports 1 bit.
   */
  public int getBitLength()
  {
    if (this.wordCount == 0) {
      setSingleWord(0);
    }
    int savedFlags = this.flags;
    if ((savedFlags & 0x1) != 0) {
      deobfuscate();
    }
    // Trimming leaves a nonzero top word unless the value is zero.
    trimLeadingZeros();
    int topWord = this.words[(this.wordCount - 1)];
    if ((savedFlags & 0x1) != 0) {
      obfuscate();
    }
    if ((this.wordCount == 1) && (topWord == 0)) {
      return 1;
    }
    // Halving search on the top word; for 0x00000005, 32 drops by 16, 8 and 4 to 4, then the loop
    // takes it to 3, matching 101 in binary.
    int bitLength = this.wordCount * BITS_PER_WORD;
    if ((topWord & 0xFFFF0000) == 0)
    {
      bitLength -= 16;
      topWord <<= 16;
    }
    if ((topWord & 0xFF000000) == 0)
    {
      bitLength -= 8;
      topWord <<= 8;
    }
    if ((topWord & 0xF0000000) == 0)
    {
      bitLength -= 4;
      topWord <<= 4;
    }
    while ((topWord & 0x80000000) == 0)
    {
      bitLength--;
      topWord <<= 1;
      if (bitLength <= 0) {
        break;
      }
    }
    return bitLength;
  }
  
  /**
   * Bit 0 is least significant; bit 37 is word 1, bit 5, and any bit at or above the bit length
   * reads as 0.
   */
  public int getBit(int bitNumber)
  {
    int savedFlags = this.flags;
    if ((savedFlags & 0x1) != 0) {
      deobfuscate();
    }
    if (getBitLength() <= bitNumber)
    {
      if ((savedFlags & 0x1) != 0) {
        obfuscate();
      }
      return 0;
    }
    int wordNo = bitNumber / BITS_PER_WORD;
    int bitNo = bitNumber % BITS_PER_WORD;
    int theWord = this.words[wordNo];
    if ((savedFlags & 0x1) != 0) {
      obfuscate();
    }
    return theWord >>> bitNo & 0x1;
  }
  
  public void setBit(int bitNumber, int bitValue)
  {
    int wordNo = bitNumber / BITS_PER_WORD;
    int bitNo = bitNumber % BITS_PER_WORD;
    // Clearing a bit above the top word is a no-op; setting one extends the value.
    if (wordNo >= this.wordCount)
    {
      if (bitValue == 0) {
        return;
      }
      int savedFlags = this.flags;
      if ((savedFlags & 0x1) != 0) {
        deobfuscate();
      }
      // extra words above the current top word, the last one holding the requested bit
      int[] addend = new int[wordNo - this.wordCount + 1];
      addend[(addend.length - 1)] = (1 << bitNo);
      appendWords(addend, 0, addend.length);
      if ((savedFlags & 0x1) != 0) {
        obfuscate();
      }
      return;
    }
    int savedFlags = this.flags;
    if ((savedFlags & 0x1) != 0) {
      deobfuscate();
    }
    int theWord = this.words[wordNo];
    int bitMask = 1 << bitNo;
    theWord &= (bitMask ^ 0xFFFFFFFF);
    if (bitValue != 0) {
      theWord |= bitMask;
    }
    this.words[wordNo] = theWord;
    // Clearing the top bit can leave leading zero words.
    trimLeadingZeros();
    if ((savedFlags & 0x1) != 0) {
      obfuscate();
    }
  }
  
  public int compareTo(JCMPInteger other)
  {
    int[] guard = JSAFE_Object.loopGuard();
    JCMPInt otherInt = (JCMPInt)other;
    if (this.wordCount == 0) {
      setSingleWord(0);
    }
    if (otherInt.wordCount == 0) {
      otherInt.setSingleWord(0);
    }
    // Comparing word counts first relies on both values being trimmed. Words are then compared
    // unsigned from the most significant end.
    if (this.wordCount > otherInt.wordCount) {
      return 1;
    }
    if (this.wordCount < otherInt.wordCount) {
      return -1;
    }
    int wasObfuscated = prepareOperands(this, otherInt, null);
    int result = 0;
    for (int x = this.wordCount - 1; x >= 0; x--)
    {
      long thisWord = this.words[x] & WORD_MASK;
      long thatWord = otherInt.words[x] & WORD_MASK;
      if (thisWord != thatWord)
      {
        result = -1;
        if (thisWord <= thatWord) {
          break;
        }
        result = 1;
        if (guard != null) {
          break;
        }
      }
      if (guard == null) {
        break;
      }
    }
    if (wasObfuscated != 0) {
      obfuscateOperands(wasObfuscated, this, otherInt, null);
    }
    return result;
  }
  
  private int compareMagnitude(JCMPInt other)
  {
    int[] guard = JSAFE_Object.loopGuard();
    if (this.wordCount > other.wordCount) {
      return 1;
    }
    if (this.wordCount < other.wordCount) {
      return -1;
    }
    int result = 0;
    for (int x = this.wordCount - 1; x >= 0; x--)
    {
      long thisWord = this.words[x] & WORD_MASK;
      long thatWord = other.words[x] & WORD_MASK;
      if (thisWord != thatWord)
      {
        result = -1;
        if (thisWord <= thatWord) {
          break;
        }
        result = 1;
        if (guard != null) {
          break;
        }
      }
      if (guard == null) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Stores this + numberA into numberB, not into this.
   */
  public void add(JCMPInteger numberA, JCMPInteger numberB)
  {
    JCMPInt lhs = (JCMPInt)numberA;
    JCMPInt rhs = (JCMPInt)numberB;
    
    int wasObfuscated = prepareOperands(this, lhs, null);
    int resultLength = this.wordCount;
    if (lhs.wordCount > resultLength) {
      resultLength = lhs.wordCount;
    }
    rhs.ensureCapacity(resultLength);
    int carryBit = addMagnitudes(this.words, this.wordCount, lhs.words, lhs.wordCount, rhs.words);
    if (wasObfuscated != 0) {
      obfuscateOperands(wasObfuscated, this, lhs, null);
    }
    rhs.wordCount = resultLength;
    if (carryBit != 0) {
      rhs.incrementFrom(resultLength);
    }
    rhs.trimLeadingZeros();
  }
  
  public void addInPlace(int addend)
    throws JSAFE_InputException
  {
    int[] guard = JSAFE_Object.loopGuard();
    if (this.wordCount == 0) {
      setSingleWord(0);
    }
    int savedFlags = this.flags;
    if ((savedFlags & 0x1) != 0) {
      deobfuscate();
    }
    // The low word is read unsigned while the addend keeps its sign. For 0 + (-1) the sum is
    // negative, so the shift is nonzero and a borrow follows. For 0xFFFFFFFF + 1 it gives a carry
    // of 1.
    long sum = (this.words[0] & WORD_MASK) + addend;
    this.words[0] = ((int)sum);
    long carry = sum >>> 32;
    if (carry != 0L) {
      if (addend < 0) {
        decrementFrom(1);
      } else {
        incrementFrom(1);
        if (guard == null) {
          decrementFrom(1);
        }
      }
    }
    trimLeadingZeros();
    if ((savedFlags & 0x1) != 0) {
      obfuscate();
    }
  }
  
  public void addInPlace(JCMPInteger addend)
  {
    JCMPInt addend2 = (JCMPInt)addend;
    
    int wasObfuscated = prepareOperands(this, addend2, null);
    int resultLength = this.wordCount;
    if (addend2.wordCount > resultLength) {
      resultLength = addend2.wordCount;
    }
    int[] newWords = this.words;
    if (this.words.length < resultLength) {
      newWords = new int[resultLength];
    }
    int carryBit = addMagnitudes(this.words, this.wordCount, addend2.words, addend2.wordCount, newWords);
    // The old words are cleared only after the sum has read them.
    if (newWords != this.words)
    {
      clearSensitiveData();
      this.words = newWords;
    }
    this.wordCount = resultLength;
    if (carryBit != 0) {
      incrementFrom(resultLength);
    }
    trimLeadingZeros();
    // The value is trimmed while still plain, then the operands are restored.
    if (wasObfuscated != 0) {
      obfuscateOperands(wasObfuscated, this, addend2, null);
    }
  }
  
  // Adds two little-endian word arrays into result and returns the final carry.
  private int addMagnitudes(int[] xVal, int xValWordCount, int[] yVal, int yValWordCount, int[] result)
  {
    int x = 0;
    int[] guard = JSAFE_Object.loopGuard();
    long carry = 0L;
    if (xValWordCount >= yValWordCount)
    {
      while (x < yValWordCount)
      {
        long sum = (xVal[x] & WORD_MASK) + (yVal[x] & WORD_MASK) + carry;
        result[x] = ((int)sum);
        carry = sum >>> 32;
        x++;
        if (guard == null) {
          break;
        }
      }
      if (xValWordCount == yValWordCount) {
        return (int)carry;
      }
      // When adding in place the upper words are already in result, so copying is skipped.
      if (result != xVal)
      {
        while (x < xValWordCount)
        {
          result[x] = xVal[x];
          x++;
          if (guard == null) {
            break;
          }
        }
        x = yValWordCount;
      }
      // Carry propagation stops as soon as no carry remains.
      while ((carry != 0L) && (x < xValWordCount))
      {
        long sum = (result[x] & WORD_MASK) + carry;
        result[x] = ((int)sum);
        carry = sum >>> 32;
        x++;
        if (guard == null) {
          break;
        }
      }
      return (int)carry;
    }
    while (x < xValWordCount)
    {
      long sum = (xVal[x] & WORD_MASK) + (yVal[x] & WORD_MASK) + carry;
      result[x] = ((int)sum);
      carry = sum >>> 32;
      x++;
      if (guard == null) {
        break;
      }
    }
    while (x < yValWordCount)
    {
      result[x] = yVal[x];
      x++;
      if (guard == null) {
        break;
      }
    }
    int carryIndex = xValWordCount;
    while ((carry != 0L) && (carryIndex < yValWordCount))
    {
      long sum = (result[carryIndex] & WORD_MASK) + carry;
      result[carryIndex] = ((int)sum);
      carry = sum >>> 32;
      carryIndex++;
      if (guard == null) {
        break;
      }
    }
    return (int)carry;
  }

    /** The magnitude words, least significant first. */

    /** Number of words currently in use. */



    /** Constant for the value zero. */




    /** Sets {@code difference} to this value minus {@code subtrahend}. If the subtrahend
        is larger, the difference is set to zero and an exception is thrown. */
    public void subtract( JCMPInteger subtrahend, JCMPInteger difference) throws
JSAFE_InputException {
        JCMPInt theSubtrahend = (JCMPInt) subtrahend;
        JCMPInt res = (JCMPInt) difference;

        int obfuscatedFlags = prepareOperands(this, theSubtrahend, null);
        int result = compareMagnitude (theSubtrahend);

        // Case 1: the minuend is greater than the subtrahend
        if (result > 0) {
            // The difference never needs more words than the minuend, because here the minuend is
            // strictly larger than the subtrahend.
            int newSize = wordCount;
            res.ensureCapacity(newSize);
            // The result words are written before wordCount is updated below, so ensureCapacity
            // must run first.
            subtractWords(this.words, this.wordCount, theSubtrahend.words, theSubtrahend.wordCount, res.words);

            // Every exit after prepareOperands makes the paired call when it returned nonzero
            // flags, including the error path below.
            if (obfuscatedFlags != 0)
                obfuscateOperands(obfuscatedFlags, this, theSubtrahend, null);

            res.wordCount = newSize;

            // Drop leading zero words.
            res.trimLeadingZeros();
        }

        // Case 2: the values are equal (result zero), or the subtrahend is greater
        // than the minuend (an error).
        else {
            if (obfuscatedFlags != 0)
                obfuscateOperands(obfuscatedFlags, this, theSubtrahend, null);
            res.setSingleWord(0);
            if (result != 0)
                throw new JSAFE_InputException(lookupString(-12635,-8626));
        }
    }

    public void subtractInPlace(int value) throws JSAFE_InputException {
        addInPlace(-value);
    }

    /** Subtracts {@code subtrahend} from this value. If the subtrahend is larger, this
        value is set to zero and an exception is thrown. */
    public void subtractInPlace(JCMPInteger subtrahend) throws JSAFE_InputException {
        JCMPInt theSubtrahend = (JCMPInt) subtrahend;

        int obfuscatedFlags = prepareOperands(this, theSubtrahend, null);
        int result = compareMagnitude (theSubtrahend);

        if (result > 0) {
            // Writing in place works because subtractWords reads minuend[i] before it writes
            // diff[i] at the same index.
            subtractWords(this.words, this.wordCount, theSubtrahend.words, theSubtrahend.wordCount, this.words);
            trimLeadingZeros();
            if (obfuscatedFlags != 0)
                obfuscateOperands(obfuscatedFlags, this, theSubtrahend, null);
        }
        else {
            setSingleWord(0);
            if (obfuscatedFlags != 0)
                obfuscateOperands(obfuscatedFlags, this, theSubtrahend, null);
            // Equal operands give zero without an exception; only a larger subtrahend throws.
            if (result != 0)
                throw new JSAFE_InputException(lookupString(-12626, 15561));
        }
    }


    /** Subtracts {@code subtrahend} from {@code minuend} word by word into {@code diff},
        which may be the minuend itself. {@code minuendLen} must not be smaller than
        {@code subtrahendLen}.
        @return the final borrow, 0 or -1.
    */
    private int subtractWords(int[] minuend, int minuendLen, int[] subtrahend, int subtrahendLen, int[] diff) {
        int i;
        int[] zeroIsNull = JSAFE_Object.loopGuard();
        long borrow = 0;

        i = 0;
        while (i < subtrahendLen) {
            // The sum is signed. Because borrow >>= 32 is an arithmetic shift, the borrow carried
            // to the next word is always 0 or -1.
            borrow += (minuend[i] & WORD_MASK) - (subtrahend[i] & WORD_MASK);
            diff[i] = (int)borrow;
            borrow >>= 32;
            i++;
            if (zeroIsNull == null)
              break;
        }

        // If diff is a separate array, the upper minuend words are copied first and i goes back to
        // subtrahendLen, so the borrow runs over the copied words.
        if (minuendLen != subtrahendLen) {
            // Copy the remaining minuend words into the destination
            // (not needed when the subtraction is done in place).
            if (diff != minuend) {
                for (; i<minuendLen; i++) {
                    diff[i] = minuend[i];
                    if (zeroIsNull == null)
                    break;
                }
                i = subtrahendLen;
            }

            // If there was no overflow/underflow, we are done!
            if (borrow != 0) {
                // Propagate the borrow for as long as needed.
                while (i<minuendLen && borrow != 0) {
                    borrow += (diff[i] & WORD_MASK);
                    diff[i] = (int)borrow;
                    borrow >>= 32;
                    i++;
                    if (zeroIsNull == null)
                    break;
                }
            }
        }
        return (int) borrow;
    }


    /** Sets {@code product} to this value times {@code multiplier}. */
    public void multiply( JCMPInteger multiplier, JCMPInteger product) {
        JCMPInt theMultiplier = (JCMPInt) multiplier;
        int[] zeroIsNull = JSAFE_Object.loopGuard();
        JCMPInt res = (JCMPInt) product;

        int obfuscatedFlags = prepareOperands(this, theMultiplier, null);

        // The product needs at most as many words as both factors together.
        int newSize = wordCount + theMultiplier.wordCount;
        // res must hold newSize words before the rows below write into res.words.
        res.clearTo (newSize);

        // words[0] is read unconditionally, so this value must hold at least one word.
        long sum = this.words[0] & WORD_MASK;

        long carry = 0;
        int index;
        int i = 0;
        int cnt;

        // First row: the lowest word of this value times each word of the multiplier.
        for (index = 0; index < theMultiplier.wordCount; index++) {
            // The largest term here is (2^32-1)^2 plus a carry below 2^32, which fits in 64
            // unsigned bits. The >>> shift treats it as unsigned.
            carry += sum * (theMultiplier.words[index] & WORD_MASK);
            res.words[i] = (int) carry;
            carry >>>= 32;
            i++;
            if (zeroIsNull == null)
            break;
        }
        // The word just above the row takes that row's final carry.
        res.words[i] = (int) carry;

        // Further rows: add each other word of this value times the multiplier,
        // shifted to that word's position.
        for (index = 1; index < wordCount; index++) {
            carry = 0;
            sum = words[index] & WORD_MASK;
            cnt=0;
            i = index;
            while (cnt < theMultiplier.wordCount) {
                carry += sum * (theMultiplier.words[cnt] & WORD_MASK);
                // Even with the existing result word added, the worst case (2^32-1)^2 + 2(2^32-1)
                // equals 2^64-1, which still fits in unsigned 64 bits.
                carry += (res.words[i]) & WORD_MASK;
                res.words[i] = (int) carry;
                carry >>>= 32;
                cnt++;
                i++;
                if (zeroIsNull == null)
                break;
            }
            res.words[i] = (int) carry;
            if (zeroIsNull == null)
            break;
        }

        if (obfuscatedFlags != 0)
            obfuscateOperands(obfuscatedFlags, this, theMultiplier, null);
        // After the last row, i points at its carry word, so wordCount is n+m. A 2-word value
        // times a 3-word value gives i = 4 and wordCount 5.
        res.wordCount = i + 1;

        res.trimLeadingZeros();

    }


    /** Adds {@code op1} times the words {@code words[fromInd .. fromInd+len-1]} of this
        value into {@code op2}, starting at word {@code sumInd}, and propagates any
        remaining carry upwards.
     */
    private void addScaledRow(int op1, int fromInd, int len, JCMPInt op2, int sumInd) {
        long predigit = op1 & WORD_MASK;
        long carry = 0;
        int[] zeroIsNull = JSAFE_Object.loopGuard();

        for (int i = 0; i < len; i++) {
            carry += predigit * (words[fromInd+i] & WORD_MASK);
            // This addition has the same bound as in multiply: the product plus two words stays at
            // or below 2^64-1.
            carry += op2.words[sumInd] & WORD_MASK;
            op2.words[sumInd] = (int) carry;
            carry >>>= 32;
            sumInd++;
            if (zeroIsNull == null)
                break;
        }
        // The final carry is added to the existing word at sumInd, not stored over it.
        carry += op2.words[sumInd] & WORD_MASK;
        op2.words[sumInd] = (int) carry;
        carry >>>= 32;
        // wordCount only grows here, and it grows only far enough to cover the word just written.
        if (sumInd + 1 > op2.wordCount)
            op2.wordCount = sumInd + 1;
        // At this point the carry is at most 1, since it comes from adding two single words. A
        // single increment above sumInd absorbs it.
        if (carry != 0)
             op2.incrementFrom(sumInd + 1);
        carry = 0;
    }


    /** Sets {@code result} to this value times {@code inMultiplier}, modulo {@code inModulus}. */
    public void modMultiply( JCMPInteger inMultiplier, JCMPInteger inModulus, JCMPInteger result) throws
JSAFE_InputException {
        int obfuscatedFlags;
        // Holds the unreduced product of up to n+m words, which is cleared afterwards.
        JCMPInt product = new JCMPInt();

        obfuscatedFlags = prepareOperands(this, (JCMPInt) inMultiplier, (JCMPInt) inModulus);
        multiply (inMultiplier, product);

        // The finally block clears the product and makes the paired call even if modReduce throws,
        // for example on a zero modulus.
        try {
            product.modReduce (inModulus, result);
        } finally {
            if (obfuscatedFlags != 0)
                obfuscateOperands(obfuscatedFlags, this, (JCMPInt) inMultiplier,
                                  (JCMPInt) inModulus);
            product.clearSensitiveData();
        }
    }


    /** Divides this value by {@code inDivisor}, setting {@code inCoefficient} to the
        quotient and {@code inRemainder} to the remainder. */
    public void divide( JCMPInteger inDivisor, JCMPInteger inCoefficient, JCMPInteger inRemainder) throws
JSAFE_InputException {
        JCMPInt coefficient;
        int[] zeroIsNull = JSAFE_Object.loopGuard();
        JCMPInt remainder;
        int obfuscatedFlags;
        JCMPInt divisor;

        divisor = (JCMPInt) inDivisor;
        coefficient = (JCMPInt) inCoefficient;
        remainder = (JCMPInt) inRemainder;
        obfuscatedFlags = prepareOperands(this, divisor, null);

        // Long division word by word: normalise, estimate each quotient word from the
        // top words, multiply and subtract, and add back when the estimate was too big.
        int q_wc;
        int i;
        int j;
        long xa; // x = numerator
        long qa; // q = quotient
        long xb = 0; // borrow / carry
        long dx; // least significant word of the divisor

        // This trims the divisor argument itself. The zero test and the normalisation below both
        // depend on wordCount pointing at its top nonzero word.
        divisor.trimLeadingZeros();

        // Quotient buffer: one word more than the quotient can take.
        q_wc = 1 + wordCount + 1 - divisor.wordCount;
        int quotientArray[] = null;
        if (q_wc > 0) {
            quotientArray = new int[q_wc];
        }

        int qw;
        int nw;

        // Division by zero: clear both results and fail.
        if (divisor.wordCount == 1 &&
            (divisor.words[0] == 0)) {
            coefficient.setSingleWord(0);
            remainder.setSingleWord(0);
            if (obfuscatedFlags != 0)
                obfuscateOperands(obfuscatedFlags, this, divisor, null);
            throw new JSAFE_InputException(lookupString(-12620,11462));
        }

        int cmp = compareMagnitude (divisor);

        if (cmp <= 0) {
            if (obfuscatedFlags != 0)
                obfuscateOperands(obfuscatedFlags, this, divisor, null);
            if (cmp == 0) {
                // The coefficient is 1 and the remainder is 0.
                coefficient.setSingleWord(1);
                remainder.setSingleWord(0);
                return;
            }
            // The remainder is whole numerator. The coefficient is 0.
            coefficient.setValue (0);
            remainder.setValue(this);
            return;
        }

        // With equal bit lengths the quotient can only be 1.
        int bitLength = getBitLength();
        int bitLengthDivisor = divisor.getBitLength();
        // With this value larger than the divisor and of the same bit length, twice the divisor
        // has more bits than this value, so the quotient is 1.
        if (bitLength == bitLengthDivisor) {
            coefficient.setSingleWord(1);
            subtract(divisor, remainder);
            if (obfuscatedFlags != 0)
                obfuscateOperands(obfuscatedFlags, this, divisor, null);
            return;
        }

        // Normalise: shift so that the top word of the divisor has its highest bit set.
        int q = bitLengthDivisor % BITS_PER_WORD;

        int numOfShifts = (q == 0) ? 0 : (BITS_PER_WORD - q);

        if (q_wc > divisor.wordCount)
            coefficient.clearTo(q_wc);

        // Work on copies: the coefficient holds the divisor, the remainder the numerator.
        coefficient.setValue (divisor);
        // The extra word takes the bits shifted out at the top of the numerator.
        remainder.clearTo (wordCount + 1);
        remainder.setValue (this);

        if (obfuscatedFlags != 0)
            obfuscateOperands(obfuscatedFlags, this, divisor, null);

        // Shift both by the same amount; the quotient stays the same.
        if (numOfShifts != 0) {
            remainder.shiftLeftByBits(numOfShifts);
            coefficient.shiftLeftByBits(numOfShifts);
        }

        int[] q_words = coefficient.words;
        int q_wordCount = coefficient.wordCount;
        int[] r_words = remainder.words;
        int r_wordCount = remainder.wordCount;
        // j is the lowest numerator word lined up with the divisor for the top quotient word.
        j = r_wordCount - q_wordCount;
        i = r_wordCount - 1;

        // Skip the top words in which numerator and divisor agree.
        qw = q_wordCount - 1;
        nw = r_wordCount - 1;
        while (qw > 0 && (r_words[nw] == q_words[qw])) {
            nw--;
            qw--;
            if (zeroIsNull == null)
            break;
        }

        // If the top of the numerator is at least the divisor, subtract it once there.
        if ((r_words[nw] & WORD_MASK) >=
            (q_words[qw] & WORD_MASK)) {
            xb = 0;
            int k = j;
            for (int l = 0; l < q_wordCount; l++) {
                xa = (xb + (r_words[k]& WORD_MASK))
                    - (q_words[l]& WORD_MASK);
                r_words[k] = (int) xa;
                xb = xa >> 32;
                k++;
                if (zeroIsNull == null)
                break;
            }

            quotientArray[j] = 1;
        }

        j--;

        // Once normalised, dx_1 has its highest bit set, so dx_1 >>> 1 is at least 2^30.
        dx = q_words[0] & WORD_MASK;

        // Most significant divisor word and the one below it.
        long dx_1 = q_words[q_wordCount - 1] & WORD_MASK;

        long dx_2 = 0;
        if (q_wordCount > 1) {
            dx_2 = q_words[q_wordCount - 2] & WORD_MASK;
        }

        while (j >= 0) {
            long xb_dx_2;
            long qa_n;
            long qa_times_dx_m_2;
            long q_dx_2;

            // Trial quotient word from the top two numerator words.
            xa = ((long) r_words[i]) << 32 |
                (r_words[i - 1] & WORD_MASK);

            /* A negative xa does not fit a signed division, so it is halved
               first and the estimate is corrected afterwards. */
            if (xa >= 0 && zeroIsNull != null) {
                qa = xa / dx_1;
                q_dx_2 = qa * dx_1;
                xb_dx_2 = xa - q_dx_2;
            } else {
                qa = (xa >>> 1) / (dx_1 >>> 1);
                q_dx_2 = dx_1 * qa;
                xb_dx_2 = xa - q_dx_2;
                while (xb_dx_2 < 0) {
                    xb_dx_2 += dx_1;
                    qa--;
                    if (zeroIsNull == null)
                    break;
                }
                do {
                    if (xb_dx_2 > dx_1) {
                        xb_dx_2 -= dx_1;
                        qa++;
                    } else {
                        break;
                    }
                } while (zeroIsNull != null);
            }

            step: {
                // A single-word divisor or a zero quotient word needs no multiply-subtract.
                if (q_wordCount == 1 || qa == 0) {
                    quotientArray[j] = (int) qa;
                    r_words[i] = 0;
                    r_words[i-1] = (int) xb_dx_2;
                    i--;
                    if (zeroIsNull != null)
                    break step;
                }

                // Lower the estimate while it is too big for the next divisor word.
                long prdct = qa * dx_2;
                long prdctH = prdct >>> 32;
                long prdctL = prdct & WORD_MASK;
                do {
                    if (xb_dx_2 > prdctH ||
                        (xb_dx_2 == prdctH && (r_words[i - 2] & WORD_MASK) >= prdctL)) {
                        break;
                    }
                    qa--;
                    xb_dx_2 += dx_1;
                    prdctH -= dx_2;
                } while (zeroIsNull != null);

                // A quotient word must fit in 32 bits.
                if (qa > 0xFFFFFFFFL) {
                    qa = 0xFFFFFFFFL;
                }

                // Multiply and subtract
                qa_n = qa * dx;
                long q_sub = (r_words[j]& WORD_MASK) -
                    (qa_n & WORD_MASK);
                xb = ((qa_n >>> 32) - (q_sub >> 32));
                r_words[j] = ((int) q_sub);

                for (int k = 1; k < q_wordCount; k++) {
                    qa_times_dx_m_2 = (qa * (q_words[k]
                                            & WORD_MASK) +
                                     xb);
                    xa = ((r_words[j + k] &
                           WORD_MASK) -
                           (qa_times_dx_m_2 &
                            WORD_MASK));
                    xb = (qa_times_dx_m_2 >>> 32) - (xa >> 32);

                    r_words[j + k] = ((int) xa);

                    if (zeroIsNull == null)
                    break;
                }

                // A nonzero xb means the product may exceed the current numerator words. The top
                // word i is used up, and a negative result means qa was one too big, so the
                // divisor is added back.
                if (xb != 0) {
                    // Test and add back.
                    xa = ((r_words[i] & WORD_MASK) - xb);
                    r_words[i] = (0);

                    if (xa < 0) {
                        qa--;

                        long s = 0;
                        for (int ii = 0; ii < q_wordCount; ii++) {
                            s += (r_words[ii + j] & WORD_MASK) +
                                (q_words[ii] & WORD_MASK);
                            r_words[ii + j] = ((int) s);
                            // The carry out of the add-back cancels the earlier borrow and is
                            // dropped.
                            s >>>= 32;

                            if (zeroIsNull == null)
                            break;
                        }
                    }
                }
                quotientArray[j] = (int) qa;
                i--;
            }
            j--;
            if (zeroIsNull == null)
            break;
        }

        // This relies on coefficient.words holding at least q_wc words.
        System.arraycopy(quotientArray, 0, coefficient.words, 0,
                         q_wc);

        // Undo the normalisation shift on the remainder.
        coefficient.wordCount = q_wc;
        coefficient.trimLeadingZeros();
        // The loop edited r_words directly, so remainder.wordCount is restored from the saved
        // count before shifting.
        remainder.wordCount = r_wordCount;
        remainder.shiftRightByBits (numOfShifts);
        remainder.trimLeadingZeros();
    }


    /** Sets {@code coefficient} to this value modulo {@code divisor}; the quotient
        is discarded.

        @param divisor the value by which we divide
        @param coefficient receives the remainder
    */
    public void modReduce(  JCMPInteger divisor,   JCMPInteger coefficient) throws
JSAFE_InputException {
        JCMPInt quot = new JCMPInt();
        try {
            // Only the remainder is kept. The finally block clears the quotient even when divide
            // throws on a zero divisor.
            divide (divisor, quot, coefficient);
        } finally {
            quot.clearSensitiveData();
        }
    }


	// Handles exponents of at most two bits; topBit is the exponent's bit length minus two.
	protected void modSquareOrMultiply(JCMPInt exponent, JCMPInt modulus, JCMPInt result, int topBit) throws JSAFE_InputException {
		int[] guard = JSAFE_Object.loopGuard();

		if (topBit < 0) {
			if (exponent.words[0] == 0) {
				result.setSingleWord(1);
				if (guard != null) {
					return;
				}
			}

			result.setValue(this);
			return;
		}

		if (!exponent.isThree()) {
			this.modMultiply(this, modulus, result);
			return;
		}

		this.modCube(modulus, result);
	}

	public void modCube(JCMPInt modulus, JCMPInt result) throws JSAFE_InputException {
		JCMPInt product = new JCMPInt();
		JCMPInt quotient = new JCMPInt();

		try {
			this.multiply(this, product);
			product.divide(modulus, quotient, result);
			result.multiply(this, product);
			product.divide(modulus, quotient, result);
		} finally {
			product.clearSensitiveData();
			quotient.clearSensitiveData();
		}

	}

	public void modExp(JCMPInteger exponentValue, JCMPInteger modulusValue, JCMPInteger resultValue) throws JSAFE_InputException {
		JCMPInt exponent = (JCMPInt)exponentValue;
		JCMPInt modulus = (JCMPInt)modulusValue;
		int[] guard = JSAFE_Object.loopGuard();
		JCMPInt result = (JCMPInt)resultValue;
		JCMPInt accumulator = null;
		JCMPInt[] table = null;
		int prepared = this.prepareOperands(this, exponent, modulus);

		try {
			// The base must already be below the modulus. Otherwise the result is set to zero
			// before the exception is thrown.
			if (this.compareMagnitude(modulus) >= 0) {
				result.setSingleWord(0);
				throw new JSAFE_InputException(lookupString(-12636, 18556));
			}

			// The top exponent bit is always 1 and is accounted for by starting the accumulator at
			// the base, so scanning starts one bit lower. Bit lengths of two or less (exponents 0
			// to 3) take the short path.
			int bit = exponent.getBitLength() - 2;
			if (bit <= 0) {
				this.modSquareOrMultiply(exponent, modulus, result, bit);
				return;
			}

			int inverse = modulus.wordInverse();
			int windowBits = this.windowSize(bit);
			// Shift binds looser than minus, so this is 1 << (windowBits - 1), one slot per odd
			// window value. The extra slot holds the square. For example, 4 bits gives 8 + 1 = 9
			// slots.
			int tableSize = 1 << windowBits - 1;
			tableSize++;
			table = new JCMPInt[tableSize];
			table[0] = new JCMPInt();
			accumulator = new JCMPInt();
			int modulusWords = modulus.wordCount;
			// Room for a double-length product plus one carry word.
			int size = 2 * modulusWords + 1;
			result.clearTo(size);
			accumulator.clearTo(size);
			// Scales the base by 2^(32 * modulusWords) modulo the modulus.
			result.setValue(this);
			result.shiftLeftByWords(modulusWords);
			// The quotient goes to the accumulator only as scratch. The remainder, which is the
			// scaled base, becomes table[0] and the starting accumulator value.
			result.divide(modulus, accumulator, table[0]);
			accumulator.setValue(table[0]);
			boolean inResult = false;
			int[] window = new int[2];

			while (true) {
				// A window may not reach below bit 0.
				if (windowBits > bit + 1) {
					windowBits = bit + 1;
				}

				exponent.extractWindow(windowBits, bit, window);
				int squarings = window[0];
				bit -= squarings;

				if (inResult) {
					result.montgomerySquare(modulus, inverse, accumulator);
					squarings--;
					inResult = false;
				}

				// Squares back and forth between the two buffers.
				while (squarings > 0) {
					accumulator.montgomerySquare(modulus, inverse, result);
					squarings--;
					inResult = true;
					if (squarings <= 0) {
						break;
					}

					result.montgomerySquare(modulus, inverse, accumulator);
					inResult = false;
					squarings--;
					if (guard == null) {
						break;
					}
				}

				int windowValue = window[1];
				if (windowValue != 0) {
					// Maps the odd value 2i + 1 to slot i. For example, 7 goes to slot 3.
					int index = windowValue - 1 >>> 1;
					// Odd powers are built only when a window first needs them.
					if (table[index] == null) {
						this.fillPowerTable(modulus, inverse, index, table);
					}

					if (!inResult) {
						table[index].montgomeryMultiply(accumulator, modulus, inverse, result);
						if (guard == null) {
							table[index].montgomeryMultiply(result, modulus, inverse, accumulator);
						}
					} else {
						table[index].montgomeryMultiply(result, modulus, inverse, accumulator);
					}

					// The product lands in the other buffer, so the current buffer flips.
					inResult = !inResult;
				}

				if (bit < 0) {
					if (inResult) {
						// The final step reads from the accumulator.
						swapContents(accumulator, result);
					}

					// Multiplying by one takes the value back out of the scaled form.
					table[0].setSingleWord(1);
					table[0].montgomeryMultiply(accumulator, modulus, inverse, result);
					break;
				}
			}
		} finally {
			if (accumulator != null) {
				accumulator.clearSensitiveData();
			}

			if (table != null) {
				for (int index = 0; index < table.length; ++index) {
					if (table[index] != null) {
						table[index].clearSensitiveData();
					}

					if (guard == null) {
						break;
					}
				}
			}

			if (prepared != 0) {
				this.obfuscateOperands(prepared, this, exponent, modulus);
			}

		}

	}

	// Window width for the sliding-window exponentiation, chosen by exponent size.
	private int windowSize(int bitCount) {
		// For example, a 2046-bit exponent gives a bit count of 2044, which selects 6-bit windows.
		if (bitCount >= 1018) {
			return 6;
		} else if (bitCount >= 380) {
			return 5;
		} else if (bitCount >= 78) {
			return 4;
		} else {
			return bitCount >= 17 ? 3 : 2;
		}
	}

	// Reads the next window starting at the given bit; out[0] gets the number of bits
	// consumed and out[1] the odd window value (zero when only zero bits remain).
	private void extractWindow(int windowBits, int bit, int[] out) {
		int wordIndex = bit / BITS_PER_WORD;
		int[] guard = JSAFE_Object.loopGuard();
		int bitInWord = bit % BITS_PER_WORD;
		int shift = 31 - bitInWord;
		int word = this.words[wordIndex];
		wordIndex--;
		int bits = word << shift;
		shift++;
		int zeros = 0;

		// Skips leading zero bits.
		while ((bits & 0x80000000) == 0) {
			zeros++;
			bit--;
			bitInWord--;
			if (bit < 0) {
				out[0] = zeros;
				out[1] = bits >> 31;
				return;
			}

			if (bitInWord < 0) {
				bits = this.words[wordIndex];
				wordIndex--;
				bitInWord = 31;
				if (guard != null) {
					continue;
				}
			}

			bits <<= 1;
			if (guard == null) {
				break;
			}
		}

		// A window that crosses a word boundary takes its low bits from the next lower word. At
		// word 0 it shrinks to the bits that are left.
		if (bitInWord + 1 < windowBits) {
			if (wordIndex >= 0) {
				bits |= this.words[wordIndex] >>> bitInWord + 1;
				if (guard == null) {
					windowBits = bitInWord + 1;
				}
			} else {
				windowBits = bitInWord + 1;
			}
		}

		int value = bits >>> 32 - windowBits;

		// Drops trailing zero bits so that the window value is odd.
		while ((value & 1) == 0) {
			value >>>= 1;
			windowBits--;
			if (guard == null) {
				break;
			}
		}

		out[0] = zeros + windowBits;
		out[1] = value;
	}

	// Fills table[index] with the odd power 2 * index + 1 of table[0]; the last slot holds the square.
	private void fillPowerTable(JCMPInt modulus, int inverse, int index, JCMPInt[] table) throws JSAFE_InputException {
		int last = table.length - 1;

		if (table[last] == null) {
			table[last] = new JCMPInt();
			table[0].montgomerySquare(modulus, inverse, table[last]);
		}

		// The recursion stops at table[0], which is always set. For example, slot 2 is b^3 * b^2 =
		// b^5.
		if (table[index - 1] == null) {
			this.fillPowerTable(modulus, inverse, index - 1, table);
		}

		table[index] = new JCMPInt();
		table[index - 1].montgomeryMultiply(table[last], modulus, inverse, table[index]);
	}

	public void modExpCRT(int primeCount, JCMPInteger[] crtValues, JCMPInteger result) throws JSAFE_InputException {
		int[] guard = JSAFE_Object.loopGuard();
		int length = crtValues.length;

		// Inputs come in three groups of primeCount values.
		if (length != primeCount * 3) {
			throw new JSAFE_InputException(lookupString(-12639, -1279));
		}

		JCMPInt[] values = new JCMPInt[length];
		JCMPInt[] partials = new JCMPInt[primeCount];
		JCMPInt temp = new JCMPInt();
		JCMPInt remainder = new JCMPInt();
		JCMPInt product = new JCMPInt();
		boolean[] wasObfuscated = new boolean[length + 1];

		try {
			try {
				int index = 0;

				while (index < length) {
					int target = index;

					// Swaps entries 1 and 2, and entries primeCount + 1 and primeCount + 2.
					reorder: {
						if (index == 1) {
							target = 2;
							if (guard != null) {
								break reorder;
							}
						}

						if (index == 2) {
							target = 1;
							if (guard != null) {
								break reorder;
							}
						}

						if (index == primeCount + 1) {
							target = primeCount + 2;
							if (guard != null) {
								break reorder;
							}
						}

						if (index == primeCount + 2) {
							target = primeCount + 1;
						}
					}

					values[target] = (JCMPInt)crtValues[index];
					if ((values[target].flags & FLAG_OBFUSCATED) == FLAG_OBFUSCATED) {
						wasObfuscated[target] = true;
						wasObfuscated[length] = true;
						values[target].deobfuscate();
					}

					index++;
					if (guard == null) {
						break;
					}
				}

				index = 0;

				while (index < primeCount) {
					if (index == 0) {
						// The first partial is written straight into the result, which then
						// accumulates the combined value.
						partials[index] = (JCMPInt)result;
						if (guard == null) {
							partials[index] = new JCMPInt();
						}
					} else {
						partials[index] = new JCMPInt();
					}

					// The base is reduced by each modulus before that modulus's own
					// exponentiation.
					this.modReduce(values[index + 1], temp);
					temp.modExp(values[index + primeCount + 1], values[index + 1], partials[index]);
					index++;
					if (guard == null) {
						break;
					}
				}

				product.setValue(values[1]);
				index = 1;

				// Combines the partial results one modulus at a time.
				do {
					adjust: {
						// A negative difference is brought back into the range of the current
						// modulus.
						if (partials[index].subtractSigned(1, partials[0], 1, temp) < 0) {
							if (partials[index].compareTo(values[index + 1]) <= 0) {
								partials[index].subtractSigned(1, values[index + 1], 1, temp);
								if (guard != null) {
									break adjust;
								}
							}

							partials[index].divide(values[index + 1], temp, remainder);
							values[index + 1].subtract(remainder, partials[index]);
						}
					}

					// The difference is scaled by the coefficient for this modulus and reduced by
					// that modulus.
					partials[index].multiply(values[index + 2 * primeCount], temp);
					temp.divide(values[index + 1], remainder, partials[index]);
					product.multiply(partials[index], temp);
					partials[0].addInPlace(temp);
					if (index == primeCount - 1) {
						break;
					}

					// The running product grows by the next modulus for the following step.
					product.multiply(values[index + 1], temp);
					product.setValue(temp);
					index++;
				} while (guard != null);
			} catch (ClassCastException e) {
				// Any element that is not a JCMPInt is reported as bad input.
				throw new JSAFE_InputException(lookupString(-12637, -30788));
			}
		} finally {
			if (wasObfuscated[length]) {
				for (int index = 0; index < length; ++index) {
					if (wasObfuscated[index]) {
						values[index].obfuscate();
					}

					if (guard == null) {
						break;
					}
				}
			}

			// Starts at 1 because partials[0] is the caller's result and must not be wiped.
			for (int index = 1; index < primeCount; ++index) {
				if (partials[index] != null) {
					partials[index].clearSensitiveData();
				}

				if (guard == null) {
					break;
				}
			}

			temp.clearSensitiveData();
			remainder.clearSensitiveData();
			product.clearSensitiveData();
		}

	}

    /**
     * Words are stored least significant first; only the first wordCount entries are part of the
     * value.
     */


    /**
     * Transient, so default serialization does not write it.
     */




    /** Number of bits in one machine word (int). */


    /**
     * Computes the inverse of the lowest word modulo 2^32, used in
     * Montgomery multiplication.
     *
     * @return The Montgomery reduction constant (negated modular inverse).
     * @throws JSAFE_InputException If the lowest word is even.
     */
    private int wordInverse() throws JSAFE_InputException {
        int[] guard = JSAFE_Object.loopGuard();
        long base = words[0] & WORD_MASK;
        try {
            // An inverse modulo 2^32 exists only for an odd word, so any modulus used with
            // Montgomery reduction must be odd.
            if ((base & 1) == 0) {
                throw new JSAFE_InputException(lookupString(-12633, 15093));
            }
        } catch (JSAFE_InputException e) {
            throw unwrapException(e);
        }
        // Every odd number is its own inverse modulo 2, so 1 is the starting value. The check
        // below lifts it to modulo 4, giving 3 when base mod 4 is 3.
        long inverse = 1;
        long modulus = 2;
        long mask = 3;
        if ((mask & base) >= modulus) {
            inverse += modulus;
        }
        int bit = 3;
        // Each pass extends the inverse by one bit. If base*inverse modulo 2^bit is 1 + 2^(bit-1)
        // instead of 1, adding 2^(bit-1) corrects it. The product may wrap a signed long, but only
        // the masked low bits are used, and those stay exact.
        while (bit <= BITS_PER_WORD) {
            modulus <<= 1;
            mask |= modulus;
            if ((base * inverse & mask) > modulus) {
                inverse += modulus;
            }
            bit++;
            if (guard == null) break;
        }
        // The inverse is negated so the reduction rows can use q = t[i] * reducer directly. For
        // base 3 the inverse is 0xAAAAAAAB and the returned value is 0x55555555.
        return (int) (-inverse & WORD_MASK);
    }

    /**
     * Performs Montgomery multiplication of this value with another,
     * storing the product in the given result object.
     *
     * @param operand The integer multiplicand.
     * @param modulus The modulus to reduce against.
     * @param reducer The Montgomery reduction constant.
     * @param result The object to store the result in.
     * @throws JSAFE_InputException If there is an error in the input data.
     */
    private void montgomeryMultiply(JCMPInt operand, JCMPInt modulus, int reducer, JCMPInt result) throws JSAFE_InputException {
        int numWords = modulus.wordCount;
        int[] guard = JSAFE_Object.loopGuard();
        // The work area needs 2n+1 words: n-word by n-word products plus one word for the carries
        // of the reduction rows.
        result.clearTo(numWords * 2 + 1);
        int[] a = words;
        int[] b = operand.words;
        int[] n = modulus.words;
        int[] t = result.words;
        int m = operand.wordCount;
        int n2 = wordCount;
        // first row: this[0] * operand
        long a0 = a[0] & WORD_MASK;
        long carry = 0;
        int j = 0;
        while (j < m) {
            // The sum of a word product, a stored word and a carry is at most 2^64 - 1, so it fits
            // in a long read unsigned with >>>.
            long product = a0 * (b[j] & WORD_MASK) + carry;
            t[j] = (int) product;
            carry = product >>> BITS_PER_WORD;
            j++;
            if (guard == null) break;
        }
        t[j] = (int) carry;

        // Montgomery reduction: q = (t[0] * reducer) mod 2^32
        long q = t[0] * reducer & WORD_MASK;

        // With reducer = -n[0]^-1 mod 2^32, adding q * modulus makes t[i] zero, so the low words
        // can later be dropped without losing anything.
        carry = 0;
        int i = 0;
        int k = 0;
        while (i < numWords) {
            long sum = q * (n[i] & WORD_MASK) + (t[k] & WORD_MASK) + carry;
            t[k] = (int) sum;
            carry = sum >>> BITS_PER_WORD;
            i++;
            k++;
            if (guard == null) break;
        }

        long topWord = carry + (t[k] & WORD_MASK);
        t[k] = (int) topWord;
        // A carry out of the row's top word goes into the next word. If that word wraps to zero,
        // the carry keeps running from k + 2.
        if ((topWord >>> BITS_PER_WORD) != 0) {
            t[k + 1]++;
            if (t[k + 1] == 0) {
                result.wordCount = t.length;
                result.incrementFrom(k + 2);
            }
        }

        int i2 = 1;
        while (i2 < n2) {
            long ai = a[i2] & WORD_MASK;
            carry = 0;
            k = i2;
            i = 0;
            while (i < m) {
                long sum = ai * (b[i] & WORD_MASK) + (t[k] & WORD_MASK) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                i++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & WORD_MASK);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = t.length;
                    result.incrementFrom(k + 2);
                }
            }
            // Multiply rows and reduce rows alternate, so t stays within 2n+1 words and never
            // holds a full unreduced product.
            q = t[i2] * reducer & WORD_MASK;
            carry = 0;
            k = i2;
            i = 0;
            while (i < numWords) {
                long sum = q * (n[i] & WORD_MASK) + (t[k] & WORD_MASK) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                i++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & WORD_MASK);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = t.length;
                    result.incrementFrom(k + 2);
                }
            }
            i2++;
            if (guard == null) break;
        }

        // When this value has fewer words than the modulus, the remaining reduction rows still
        // run. This way exactly numWords low words are zeroed.
        while (i2 < numWords) {
            q = t[i2] * reducer & WORD_MASK;
            carry = 0;
            k = i2;
            i = 0;
            while (i < numWords) {
                long sum = q * (n[i] & WORD_MASK) + (t[k] & WORD_MASK) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                i++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & WORD_MASK);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = t.length;
                    result.incrementFrom(k + 2);
                }
            }
            i2++;
            if (guard == null) break;
        }

        try {
            result.wordCount = numWords * 2 + 1;
            result.trimLeadingZeros();
            // Dropping the numWords zeroed low words divides by R = 2^(32*numWords), giving this *
            // operand / R modulo the modulus.
            result.shiftRightByWords(numWords);
            result.trimLeadingZeros();
            // A single subtraction brings the value below the modulus only when both inputs were
            // already below it.
            if (result.compareTo(modulus) >= 0) {
                result.subtractInPlace(modulus);
            }
        } catch (JSAFE_InputException e) {
            throw unwrapException(e);
        }
    }

    /**
     * Performs Montgomery squaring of this value, storing the
     * result in the given result object.
     *
     * @param modulus The modulus to reduce against.
     * @param reducer The Montgomery reduction constant.
     * @param result The object to store the result in.
     * @throws JSAFE_InputException If there is an error in the input data.
     */
    private void montgomerySquare(JCMPInt modulus, int reducer, JCMPInt result) throws JSAFE_InputException {
        int n = modulus.wordCount;
        result.clearTo(n * 2 + 1);
        int[] a = words;
        int[] b = modulus.words;
        int[] t = result.words;
        int len = wordCount;
        int[] guard = JSAFE_Object.loopGuard();

        long sum;
        long topWord;
        long carry = 0;
        int k = 0;
        int i = 0;

        // cross products: this[0] * this[j] for j >= 1
        long a0 = a[0] & WORD_MASK;
        // Only products a[i]*a[j] with i < j are formed here, each landing at word i + j, so the
        // first row starts at t[1].
        int j = 1;
        while (j < len) {
            long product = a0 * (a[j] & WORD_MASK) + carry;
            t[j] = (int) product;
            carry = product >>> BITS_PER_WORD;
            j++;
            if (guard == null) break;
        }
        t[j] = (int) carry;

        int i2 = 1;
        while (i2 < len - 1) {
            long ai = a[i2] & WORD_MASK;
            carry = 0;
            // Row i2 starts at word i2 + (i2 + 1), which is where a[i2] * a[i2+1] belongs.
            k = 2 * i2 + 1;
            i = i2 + 1;
            while (i < len) {
                sum = ai * (a[i] & WORD_MASK) + (t[k] & WORD_MASK) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                i++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & WORD_MASK);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = t.length;
                    result.incrementFrom(k + 2);
                }
            }
            i2++;
            if (guard == null) break;
        }

        // double the cross products, then add the squares of the words
        result.wordCount = n * 2 + 1;
        // Each cross product occurs twice in a square, so the sum is doubled by a one-bit shift
        // before the squares a[i]^2 are added at word 2i.
        result.trimLeadingZeros();
        result.shiftLeftByBits(1);
        result.trimLeadingZeros();
        squareWords(result);

        // These are the same reduction rows as in montgomeryMultiply, applied to the whole square.
        i = 0;
        while (i < n) {
            long q = t[i] * reducer & WORD_MASK;
            carry = 0;
            k = i;
            j = 0;
            while (j < n) {
                sum = q * (b[j] & WORD_MASK) + (t[k] & WORD_MASK) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                j++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & WORD_MASK);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = t.length;
                    result.incrementFrom(k + 2);
                }
            }
            i++;
            if (guard == null) break;
        }

        try {
            result.wordCount = n * 2 + 1;
            result.trimLeadingZeros();
            result.shiftRightByWords(n);
            result.trimLeadingZeros();
            if (result.compareTo(modulus) >= 0) {
                result.subtractInPlace(modulus);
            }
        } catch (JSAFE_InputException e) {
            throw unwrapException(e);
        }
    }

    /**
     * Adds the square of each word of this value into the target, at the
     * matching even word position. Used internally by {@link #montgomerySquare}.
     *
     * @param target The integer holding intermediate results.
     */
    private void squareWords(JCMPInt target) {
        int n = wordCount;
        long carry = 0;
        int[] guard = JSAFE_Object.loopGuard();
        int[] b1 = target.words;
        int[] b2 = words;
        int i = 0;
        int idx = 0;
        while (i < n) {
            long b2i = b2[i] & WORD_MASK;
            long square = b2i * b2i;
            long msw = square >>> BITS_PER_WORD;
            // The carry out of square i is added in at word 2i + 2. A carry plus two 32-bit words
            // stays below 2^33, so the sum cannot overflow.
            long lsw = carry + ((square & WORD_MASK) + (b1[idx] & WORD_MASK));
            b1[idx] = (int) lsw;
            long upper = (lsw >>> BITS_PER_WORD) + (msw + (b1[idx + 1] & WORD_MASK));
            b1[idx + 1] = (int) upper;
            carry = upper >>> BITS_PER_WORD;
            i++;
            idx += 2;
            if (guard == null) break;
        }
        try {
            // wordCount grows to cover the two words written for each square.
            if (idx > target.wordCount) {
                target.wordCount = idx;
            }
        } catch (ClassCastException unused) {
            throw unwrapException(unused);
        }

        try {
            if (carry != 0) {
                target.incrementFrom(idx);
            }
        } catch (ClassCastException unused) {
            throw unwrapException(unused);
        }
    }

    public void computeLCM(JCMPInteger b, JCMPInteger result) {
        computeLCM(this, b, result);
    }

    /**
     * Computes the least common multiple of two integers.
     * <p>
     * LCM(a,b) = (a * b) / gcd(a,b)
     * </p>
     * @param a The first integer.
     * @param b The second integer.
     * @param result The result.
     */
    public static void computeLCM(JCMPInteger a, JCMPInteger b, JCMPInteger result){
        JCMPInteger num = null;
        JCMPInteger gcd = null;
        JCMPInteger rem = null;
        JCMPInt gcdInt = null;
        try {
            gcd = new JCMPInt();
            rem = new JCMPInt();
            num = new JCMPInt();
            gcdInt = new JCMPInt();
            // Both arguments must be JCMPInt, since they are cast for the GCD step. For example,
            // LCM(4, 6) = 24 / 2 = 12.
            a.multiply(b, num);
            computeGCD((JCMPInt)a, (JCMPInt)b, gcdInt);
            num.divide(gcdInt, result, rem);
        }catch (JSAFE_InputException e) {
            // An input error is printed and not rethrown, so callers receive no exception from
            // this method.
            e.printStackTrace();
        } finally {
            // The temporaries are cleared on every exit path, including after an error.
            if (num != null) {
                num.clearSensitiveData();
            }
            if (gcd != null) {
                gcd.clearSensitiveData();
            }
            if (num != null) {
                rem.clearSensitiveData();
            }
            if (gcdInt != null) {
                gcdInt.clearSensitiveData();
            }
        }
    }

    public void computeGCD(JCMPInt b, JCMPInt result) throws JSAFE_InputException {
        /* Computes the GCD of this object and b and places it in result.
         */
        computeGCD(this, b, result);
    }

    /**
     * Computes the greatest common divisor of a and b.  The algorithm
     * terminates when x mod y = 0. When x mod y = 0 y is the GCD of x and y.
     *
     * @param a The first integer.
     * @param b The second integer.
     * @param result The result is to be stored here.
     * @throws JSAFE_InputException If there is an error in the input data.
     */
    public static void computeGCD(JCMPInt a, JCMPInt b, JCMPInt result) throws JSAFE_InputException {
        JCMPInt x = null;
        int[] guard = JSAFE_Object.loopGuard();
        JCMPInt y = null;
        try {
            x = new JCMPInt();
            y = new JCMPInt();

            // x takes the larger value so the first remainder step reduces the larger value by the
            // smaller.
            boolean ordered = false;
            if (a.compareTo(b) >= 0) {
                x.setValue(a);
                y.setValue(b);
                ordered = guard != null;
            }

            if (!ordered) {
                x.setValue(b);
                y.setValue(a);
            }
            // result also serves as the remainder. Because a and b are read only before result is
            // first written, result may be the same object as a or b.
            x.modReduce(y, result);
            while (!result.isZero()){
                // y must be copied into x before result overwrites y.
                x.setValue(y);
                y.setValue(result);
                x.modReduce(y, result);
                if (guard == null) break;
            }
            // When the loop ends, result holds the zero remainder and y holds the last nonzero
            // one. For example, with 18 and 12: 18 mod 12 = 6, then 12 mod 6 = 0, so the result is
            // 6.
            result.setValue(y);
        } finally {
            if (x != null) {
                x.clearSensitiveData();
            }
            if (y != null) {
                y.clearSensitiveData();
            }
        }
    }

    
    public boolean buildPrime(JCMPInteger startFrom, SecureRandom rnd, boolean checkMillerRabin) throws JSAFE_InputException {
        if (this.wordCount == 0) {
            throw new JSAFE_InputException(lookupString(-12632, 22));
        }
        final int bitLength = this.getBitLength();
        if (bitLength < 101 || bitLength > 2048) {
            throw new JSAFE_InputException(lookupString(-12638, 30190));
        }
        this.words[0] |= 0x1;
        return JA_Prime.findPrime(this, null, null, startFrom, 0, rnd);
    }
    
    public boolean buildRSAPrime(final JCMPInteger exponent, final SecureRandom rnd, final boolean checkMillerRabin) throws JSAFE_InputException {
        if (this.wordCount == 0) {
            throw new JSAFE_InputException(lookupString(-12640, -26283));
        }
        final int bitLength = this.getBitLength();
        if (bitLength < 101 || bitLength > 2048) {
            throw new JSAFE_InputException(lookupString(-12627, 17219));
        }
        this.words[0] |= 0x1;
        if (exponent != null) {
            return JA_Prime.findPrimeForExponent(this, exponent, rnd, checkMillerRabin);
        }
        return JA_Prime.findPrime(this, null, null, exponent, 0, rnd);
    }
    
    public boolean generatePrime(final int bitLength, final JCMPInteger startFrom, final int mode, final boolean useAuxiliaryPrimes, final SecureRandom random) throws JSAFE_InputException {
        if (bitLength <= 9) {
            throw new JSAFE_InputException(lookupString(-12631, -12374));
        }
        JCMPInt auxPrime1 = null;
        JCMPInt auxPrime2 = null;
        final byte[] candidate = new byte[(bitLength + 7) / 8];
        byte[] auxBytes1 = null;
        byte[] auxBytes2 = null;
        final int auxTopBit = 16;
        final int auxTopMask = 31;
        if (useAuxiliaryPrimes) {
            auxBytes1 = new byte[13];
            auxBytes2 = new byte[13];
        }
        int topBits = 128;
        int secondByteBits = 0;
        int shift = bitLength % 8;
        if (!useAuxiliaryPrimes) {
            if (shift == 1) {
                secondByteBits = 128;
            }
            if (shift != 0) {
                shift = 8 - shift;
            }
            topBits = 192 >>> shift;
        }
        // with auxiliary primes the candidate fills whole bytes, so its top byte is free to lie above the bound
        final int topMask = useAuxiliaryPrimes ? 255 : 255 >>> shift;
        if (useAuxiliaryPrimes) {
            random.nextBytes(auxBytes1);
            random.nextBytes(auxBytes2);
            auxBytes1[0] &= auxTopMask;
            auxBytes1[0] |= auxTopBit;
            auxBytes1[12] |= 1;
            auxBytes2[0] &= auxTopMask;
            auxBytes2[0] |= auxTopBit;
            auxBytes2[12] |= 1;
        }
        random.nextBytes(candidate);
        candidate[0] &= topMask;
        candidate[0] |= topBits;
        candidate[1] |= secondByteBits;
        // candidates are always odd
        candidate[candidate.length - 1] |= 1;
        if (useAuxiliaryPrimes) {
            if (!isAboveSqrt2(candidate)) {
                return false;
            }
            auxPrime1 = new JCMPInt();
            auxPrime2 = new JCMPInt();
            auxPrime1.setValue(auxBytes1, 0, auxBytes1.length);
            auxPrime2.setValue(auxBytes2, 0, auxBytes2.length);
            JSAFE_Obfuscator.wipe(auxBytes1);
            JSAFE_Obfuscator.wipe(auxBytes2);
            if (!(auxPrime1.buildPrime(startFrom, random, useAuxiliaryPrimes) && auxPrime2.buildPrime(startFrom, random, useAuxiliaryPrimes))) {
                auxPrime1.clearSensitiveData();
                auxPrime2.clearSensitiveData();
                return false;
            }
        }
        this.setValue(candidate, 0, candidate.length);
        JSAFE_Obfuscator.wipe(candidate);
        final boolean result = JA_Prime.findPrime(this, auxPrime1, auxPrime2, startFrom, mode, random);
        if (auxPrime1 != null) {
            auxPrime1.clearSensitiveData();
        }
        if (auxPrime2 != null) {
            auxPrime2.clearSensitiveData();
        }
        return result;
    }
    
    public boolean generateRSAPrime(final int bitLength, final JCMPInteger exponent, final int mode, final boolean useAuxiliaryPrimes, final SecureRandom random, final byte[] seed, final byte[][] seedOut) throws JSAFE_InputException {
        if (bitLength <= 9) {
            throw new JSAFE_InputException(lookupString(-12630, 25794));
        }
        final int byteLength = (bitLength + 7) / 8;
        byte[] primeSeed = null;
        byte[] auxSeed1 = null;
        byte[] auxSeed2 = null;
        final int auxTopBit = 16;
        final int auxTopMask = 31;
        if (useAuxiliaryPrimes) {
            auxSeed1 = new byte[13];
            auxSeed2 = new byte[13];
        }
        int topBits = 128;
        int secondByteBits = 0;
        int shift = bitLength % 8;
        if (!useAuxiliaryPrimes) {
            if (shift == 1) {
                secondByteBits = 128;
            }
            if (shift != 0) {
                shift = 8 - shift;
            }
            topBits = 192 >>> shift;
        }
        final int topMask = 255 >>> shift;
        if (seed != null) {
            primeSeed = seed.clone();
        }
        else {
            primeSeed = new byte[byteLength];
            random.nextBytes(primeSeed);
            if (mode == 3 && seedOut != null) {
                seedOut[0] = primeSeed.clone();
            }
            primeSeed[0] &= topMask;
            primeSeed[0] |= topBits;
            primeSeed[1] |= secondByteBits;
            primeSeed[primeSeed.length - 1] |= 1;
            if (useAuxiliaryPrimes) {
                // force the leading bytes above the square root of two
                System.arraycopy(primeSeed, 0, JCMPInt.topBytes, 0, 4);
                JCMPInt.topBytes[0] |= 0x80;
                if (!isAboveSqrt2(JCMPInt.topBytes)) {
                    JCMPInt.topBytes[0] |= 0x40;
                }
                final int randomLength = (bitLength - 25) / 8;
                System.arraycopy(JCMPInt.topBytes, 0, primeSeed, 0, 4);
                if (random instanceof JSAFE_SecureRandom) {
                    ((JSAFE_SecureRandom)random).generateRandomBytes(primeSeed, 4, randomLength);
                }
                else {
                    final byte[] randomBytes = new byte[randomLength];
                    random.nextBytes(randomBytes);
                    System.arraycopy(randomBytes, 0, primeSeed, 4, randomLength);
                }
            }
        }
        if (useAuxiliaryPrimes) {
            random.nextBytes(auxSeed1);
            random.nextBytes(auxSeed2);
            auxSeed1[0] &= auxTopMask;
            auxSeed1[0] |= auxTopBit;
            auxSeed1[12] |= 1;
            auxSeed2[0] &= auxTopMask;
            auxSeed2[0] |= auxTopBit;
            auxSeed2[12] |= 1;
        }
        return generateRSAPrime(bitLength, exponent, mode, useAuxiliaryPrimes, random, auxSeed1, auxSeed2, primeSeed, new byte[][] { null, null, null });
    }
    
    public boolean generateRSAPrime(final int bitLength, final JCMPInteger exponent, final int mode, final boolean useAuxiliaryPrimes, final SecureRandom random, final byte[] auxSeed1, final byte[] auxSeed2, final byte[] primeSeed, final byte[][] seedsOut) throws JSAFE_InputException {
        if (bitLength <= 9) {
            throw new JSAFE_InputException(lookupString(-12631, -12374));
        }
        JCMPInt auxPrime1 = null;
        JCMPInt auxPrime2 = null;
        final int byteLength = (bitLength + 7) / 8;
        // with auxiliary primes, the leading bytes of the seed must not be below the minimum
        for (int i = 0; useAuxiliaryPrimes && i < 4 && (primeSeed[i] & 0xFF) <= JCMPInt.sqrt2Bytes[i]; ++i) {
            if ((primeSeed[i] & 0xFF) < JCMPInt.sqrt2Bytes[i]) {
                return false;
            }
        }
        if (useAuxiliaryPrimes) {
            auxPrime1 = new JCMPInt();
            auxPrime2 = new JCMPInt();
            auxPrime1.setValue(auxSeed1, 0, auxSeed1.length);
            auxPrime2.setValue(auxSeed2, 0, auxSeed2.length);
        }
        try {
            boolean found;
            if (auxPrime1 != null && !auxPrime1.buildRSAPrime(exponent, random, useAuxiliaryPrimes)) {
                found = false;
            }
            else if (auxPrime2 != null && !auxPrime2.buildRSAPrime(exponent, random, useAuxiliaryPrimes)) {
                found = false;
            }
            else {
                if (auxPrime1 != null) {
                    seedsOut[0] = auxPrime1.toOctetString();
                    seedsOut[1] = auxPrime2.toOctetString();
                }
                this.setValue(primeSeed, 0, byteLength);
                found = JA_Prime.findRSAPrime(this, auxPrime1, auxPrime2, exponent, mode, random, seedsOut[2]);
                seedsOut[2] = this.toOctetString();
            }
            return found;
        }
        finally {
            if (auxPrime1 != null) {
                auxPrime1.clearSensitiveData();
            }
            if (auxPrime2 != null) {
                auxPrime2.clearSensitiveData();
            }
        }
    }
    
    static boolean isAboveSqrt2(final byte[] array) {
        for (int n = 0; n < 4; ++n) {
            if ((array[n] & 0xFF) != JCMPInt.sqrt2Bytes[n]) {
                return (array[n] & 0xFF) > JCMPInt.sqrt2Bytes[n];
            }
        }
        return true;
    }
    
    public void shiftLeftByBits(final int n) {
        if (n <= 0) {
            return;
        }
        final int wordShift = n >>> 5;
        final int bitShift = n & 0x1F;
        if (wordShift != 0) {
            this.shiftLeftByWords(wordShift);
        }
        if (bitShift == 0) {
            return;
        }
        final int lastLower = this.wordCount - 2;
        final int backShift = 32 - bitShift;
        final int overflow = this.words[this.wordCount - 1] >>> backShift;
        this.words[this.wordCount - 1] <<= bitShift;
        if (overflow != 0) {
            this.appendWords(new int[] { overflow }, 0, 1);
        }
        int carry = 0;
        int i = 0;
        while (i <= lastLower) {
            final int shifted = this.words[i] << bitShift | carry;
            carry = (this.words[i] >>> backShift);
            this.words[i] = shifted;
            i++;
        }
        this.words[i] |= carry;
        carry = 0;
        this.trimLeadingZeros();
    }
    
    public void shiftLeftByWords(final int n) {
        if (n <= 0) {
            return;
        }
        if (this.words.length < this.wordCount + n) {
            final int[] array = new int[this.words.length + n];
            System.arraycopy(this.words, 0, array, n, this.wordCount);
            this.words = array;
            this.wordCount += n;
            this.trimLeadingZeros();
            return;
        }
        for (int i = this.wordCount - 1; i >= 0; --i) {
            this.words[i + n] = this.words[i];
        }
        for (int i = 0; i < n; ++i) {
            this.words[i] = 0;
        }
        this.wordCount += n;
        this.trimLeadingZeros();
    }
    
    public void shiftRightByBits(final int n) {
        if (n <= 0) {
            return;
        }
        final int wordShift = n >>> 5;
        final int bitShift = n & 0x1F;
        if (wordShift != 0) {
            this.shiftRightByWords(wordShift);
        }
        if (bitShift == 0) {
            return;
        }
        final int backShift = 32 - bitShift;
        int carry = 0;
        for (int i = this.wordCount - 1; i >= 0; --i) {
            final int lowBits = this.words[i] << backShift;
            this.words[i] = (this.words[i] >>> bitShift);
            this.words[i] |= carry;
            carry = lowBits;
        }
        carry = 0;
        this.trimLeadingZeros();
    }
    
    public void shiftRightByWords(final int n) {
        if (n <= 0) {
            return;
        }
        if (n >= this.wordCount) {
            this.words[0] = 0;
            this.wordCount = 1;
            return;
        }
        for (int i = 0; i < this.wordCount - n; ++i) {
            this.words[i] = this.words[i + n];
        }
        this.wordCount -= n;
        this.trimLeadingZeros();
    }
    
    private void incrementFrom(int i) {
        while (i < this.wordCount) {
            final long sum = (this.words[i] & WORD_MASK) + 1L;
            this.words[i] = (int)sum;
            if (sum >>> 32 == 0L) {
                return;
            }
            ++i;
        }
        // the carry ran past the top word
        this.appendWords(new int[] { 1 }, 0, 1);
    }
    
    private void decrementFrom(int index) throws JSAFE_InputException {
        if (index >= this.wordCount) {
            throw new JSAFE_InputException(lookupString(-12626, 15561));
        }
        while (index < this.wordCount) {
            final long difference = (this.words[index] & WORD_MASK) - 1L;
            this.words[index] = (int)difference;
            if (difference < 0L) {
                ++index;
                continue;
            }
            if (this.words[index] == 0 && index == this.wordCount - 1) {
                --this.wordCount;
            }
            return;
        }
        throw new JSAFE_InputException(lookupString(-12626, 15561));
    }
    
    private void trimLeadingZeros() {
        if (this.words == null) {
            this.wordCount = 0;
            return;
        }
        int i = this.wordCount - 1;
        while (i > 0 && this.words[i] == 0) {
            --this.wordCount;
            --i;
        }
    }

    /**
     * Holds the magnitude; only the first wordCount entries are in use, and the array may be
     * longer.
     */

    /**
     * Not serialized; after reading, it is rebuilt by restoreAfterDeserialization.
     */




    private void appendWords(int appendWords[], int off, int len) {
        int[] controlFlags = JSAFE_Object.loopGuard();
        if (this.words == null) {
            this.words = new int[len];
        }
        // Grows by copying the live words into an exact-size array. clearSensitiveData then wipes
        // and drops the old array, so no stale copy stays reachable. Its side effects (wordCount,
        // scratch and flags reset to 0) mean wordCount must be restored afterwards.
        if (this.words.length < this.wordCount + len) { // Grow.
            int origWordCount = this.wordCount;
            int[] appendedWords = new int[this.wordCount + len];
            for (int i = 0; i < this.wordCount; i++) {
                appendedWords[i] = this.words[i];
            }
            clearSensitiveData();
            this.words = appendedWords;
            this.wordCount = origWordCount;
        }
        for (int i = 0; i < len; i++) {
            this.words[this.wordCount + i] = appendWords[i + off];
            if (controlFlags == null) {
                break;
            }
        }
        this.wordCount += len;

        trimLeadingZeros();
    }

    // Deobfuscates the operands and returns which of them have to be obfuscated again afterwards.
    private int prepareOperands(JCMPInt a, JCMPInt b, JCMPInt c) {
        int operandFlags = 0x0;

        // An empty operand becomes a one-word zero so the arithmetic always sees at least one
        // word.
        if (a.wordCount == 0) {
            a.setSingleWord(0);
        }
        if ((a.flags & FLAG_OBFUSCATED) != 0) {
            operandFlags |= FLAG_OBFUSCATED;
            a.deobfuscate();
        }
        if (b.wordCount == 0) {
            b.setSingleWord(0);
        }
        if ((b.flags & FLAG_OBFUSCATED) != 0) {
            operandFlags |= FLAG_DEOBFUSCATED;
            b.deobfuscate();
        }
        if (c != null) {
            if (c.wordCount == 0) {
                c.setSingleWord(0);
            }
            if ((c.flags & FLAG_OBFUSCATED) != 0) {
                operandFlags |= FLAG_SENSITIVE;
                c.deobfuscate();
            }
        }
        return operandFlags;
    }
    
    private void obfuscateOperands(int operandFlags, JCMPInt a, JCMPInt b, JCMPInt c) {
        if ((operandFlags & FLAG_OBFUSCATED) == FLAG_OBFUSCATED) {
            a.obfuscate();
        }
        if ((operandFlags & FLAG_DEOBFUSCATED) == FLAG_DEOBFUSCATED) {
            b.obfuscate();
        }
        if ((operandFlags & FLAG_SENSITIVE) == FLAG_SENSITIVE) {
            c.obfuscate();
        }
    }

    public void obfuscate() {
        int[] controlFlags = JSAFE_Object.loopGuard();
        if ((this.flags & FLAG_DEOBFUSCATED) != 0) {
            return;
        }
        if (this.scratch != null) {
            this.scratch.reobfuscate();
            this.flags = FLAG_OBFUSCATED;
            return;
        }
        else if (this.wordCount == 0) {
            setSingleWord(0);
        }
        this.scratch = JSAFE_Obfuscator.attachGuard(this.words);
        if (this.scratch.isObfuscated() == false) { // Disable future obfuscation operations.
            this.flags = FLAG_DEOBFUSCATED;
            if (controlFlags != null) {
                return;
            }
        }
        this.flags = FLAG_OBFUSCATED;
    }
    public void deobfuscate() {
        if ((this.flags & FLAG_OBFUSCATED) != 0) {
            this.scratch.deobfuscate();
            this.flags = FLAG_SENSITIVE;
        }
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        prepareForSerialization();
        s.defaultWriteObject();
        finishSerialization();
    }

    /**
     * Any failure from defaultReadObject, including a missing class, is reported as a bare
     * IOException with no cause attached.
     */
    private void readObject(ObjectInputStream s) throws IOException {
        try {
            s.defaultReadObject();
        }
        catch (Exception e) {
            throw new IOException();
        }
        restoreAfterDeserialization();
    }

    private void prepareForSerialization() {
        if ((this.flags & FLAG_OBFUSCATED) != 0) {
            deobfuscate();
            this.flags = FLAG_OBFUSCATED;
        }
    }

    private void finishSerialization() {
        if (this.flags == FLAG_OBFUSCATED) {
            this.flags = FLAG_SENSITIVE;
            obfuscate();
        }
    }

    private void restoreAfterDeserialization() {
        if (this.flags == FLAG_OBFUSCATED) {
            this.flags = 0;
            obfuscate();
        }
    }

    public Object clone() throws CloneNotSupportedException {
        JCMPInt retval = new JCMPInt();
        retval.setValue(this);
        if (this.flags == FLAG_OBFUSCATED) {
            retval.obfuscate();
        }
        return retval;
    }

    /**
     * Only the word count is reset; the words array keeps its capacity.
     */
    private void discardCachedState() {
        this.wordCount = 0;
        if (this.scratch != null) {
            this.scratch.discard();
            this.flags = FLAG_SENSITIVE;
        }
    }

    public void clearSensitiveData() {
        JSAFE_Obfuscator.wipe(this.words, this.scratch);
        this.scratch = null;
        this.words = null;
        this.wordCount = 0;
        this.flags = 0;
    }

    /**
     * Wipes the value when the object is collected, if it was not cleared earlier. super.finalize
     * runs even if clearing throws.
     */
    protected void finalize() throws Throwable {
        try {
            clearSensitiveData();
        }
        finally {
            super.finalize();
        }
    }

    private static <T extends Throwable> T unwrapException(T e) {
        return e;
    }

    // Exchanges the values of a and b.
    private static void swapContents(JCMPInt a, JCMPInt b) {
        int[] words = a.words;
        int wordCount = a.wordCount, flags = a.flags;
        MaskedArray scratch = a.scratch;
        a.words = b.words;
        a.wordCount = b.wordCount;
        a.flags = b.flags;
        a.scratch = b.scratch;
        b.words = words;
        b.wordCount = wordCount;
        b.flags = flags;
        b.scratch = scratch;
    }

    // Leaves |this - other| in this and returns the sign of this - other; both signs are positive where it is called.
    private int subtractSigned(int thisSign, JCMPInt other, int otherSign, JCMPInt scratch) throws JSAFE_InputException {
        int sign = compareTo(other);
        if (sign < 0) {
            other.subtract(this, scratch);
            setValue(scratch);
        } else {
            subtractInPlace(other);
        }
        return sign;
    }



    /**
     * Each slot is decoded at most once. The interned result is cached in decodedStrings and
     * returned on every later call with the same tag.
     */
    private static String lookupString(int tag, int key) {
        // Only the low 16 bits of tag ^ 0xFFFFCEA4 select the slot. For example, tag 0xFFFFCEA4
        // gives slot 0 and 0xFFFFCEA5 gives slot 1. Tags must map inside both arrays.
        int offset = (tag ^ 0xFFFFCEA4) & 0xFFFF;
        if (decodedStrings[offset] == null) {
            char[] buf = encodedStrings[offset].toCharArray();
            // The first char, masked to a byte, selects a per-entry shift from the table below.
            // Any value the chain does not list maps to 0x02.
            int firstChar = buf[0] & 0xFF;
            int preoffset = (firstChar == 0x00) ? 0x34 :
                            (firstChar == 0x01) ? 0x48 :
                            (firstChar == 0x02) ? 0x8b :
                            (firstChar == 0x03) ? 0x54 :
                            (firstChar == 0x04) ? 0x6c :
                            (firstChar == 0x05) ? 0x40 :
                            (firstChar == 0x06) ? 0x04 :
                            (firstChar == 0x07) ? 0xb1 :
                            (firstChar == 0x08) ? 0x1d :
                            (firstChar == 0x09) ? 0xcb :
                            (firstChar == 0x0a) ? 0xe2 :
                            (firstChar == 0x0b) ? 0x50 :
                            (firstChar == 0x0c) ? 0x58 :
                            (firstChar == 0x0d) ? 0xc1 :
                            (firstChar == 0x0e) ? 0x86 :
                            (firstChar == 0x0f) ? 0x1e :
                            (firstChar == 0x10) ? 0x9b :
                            (firstChar == 0x11) ? 0x57 :
                            (firstChar == 0x12) ? 0xf9 :
                            (firstChar == 0x13) ? 0x3f :
                            (firstChar == 0x14) ? 0x95 :
                            (firstChar == 0x15) ? 0xc8 :
                            (firstChar == 0x16) ? 0xd1 :
                            (firstChar == 0x17) ? 0x56 :
                            (firstChar == 0x18) ? 0xec :
                            (firstChar == 0x19) ? 0x4d :
                            (firstChar == 0x1a) ? 0x71 :
                            (firstChar == 0x1b) ? 0xea :
                            (firstChar == 0x1c) ? 0xac :
                            (firstChar == 0x1d) ? 0x19 :
                            (firstChar == 0x1e) ? 0x8e :
                            (firstChar == 0x1f) ? 0xb4 :
                            (firstChar == 0x20) ? 0xdc :
                            (firstChar == 0x21) ? 0xe3 :
                            (firstChar == 0x22) ? 0xd9 :
                            (firstChar == 0x23) ? 0xfb :
                            (firstChar == 0x24) ? 0x08 :
                            (firstChar == 0x25) ? 0xa4 :
                            (firstChar == 0x26) ? 0x88 :
                            (firstChar == 0x27) ? 0xd4 :
                            (firstChar == 0x28) ? 0xe4 :
                            (firstChar == 0x29) ? 0xc3 :
                            (firstChar == 0x2a) ? 0x98 :
                            (firstChar == 0x2b) ? 0xb0 :
                            (firstChar == 0x2c) ? 0xe9 :
                            (firstChar == 0x2d) ? 0x2e :
                            (firstChar == 0x2e) ? 0x3b :
                            (firstChar == 0x2f) ? 0xd8 :
                            (firstChar == 0x30) ? 0x8a :
                            (firstChar == 0x31) ? 0x18 :
                            (firstChar == 0x32) ? 0xda :
                            (firstChar == 0x33) ? 0xcf :
                            (firstChar == 0x34) ? 0x90 :
                            (firstChar == 0x35) ? 0x2f :
                            (firstChar == 0x36) ? 0x07 :
                            (firstChar == 0x37) ? 0x89 :
                            (firstChar == 0x38) ? 0x9c :
                            (firstChar == 0x39) ? 0xbe :
                            (firstChar == 0x3a) ? 0x80 :
                            (firstChar == 0x3b) ? 0x4e :
                            (firstChar == 0x3c) ? 0x6d :
                            (firstChar == 0x3d) ? 0x85 :
                            (firstChar == 0x3e) ? 0x3d :
                            (firstChar == 0x3f) ? 0x94 :
                            (firstChar == 0x40) ? 0x6b :
                            (firstChar == 0x41) ? 0x5e :
                            (firstChar == 0x42) ? 0xf2 :
                            (firstChar == 0x43) ? 0x25 :
                            (firstChar == 0x44) ? 0x1b :
                            (firstChar == 0x45) ? 0x9e :
                            (firstChar == 0x46) ? 0x16 :
                            (firstChar == 0x47) ? 0xa7 :
                            (firstChar == 0x48) ? 0x84 :
                            (firstChar == 0x49) ? 0x11 :
                            (firstChar == 0x4a) ? 0xb9 :
                            (firstChar == 0x4b) ? 0xc7 :
                            (firstChar == 0x4c) ? 0x77 :
                            (firstChar == 0x4d) ? 0xc0 :
                            (firstChar == 0x4e) ? 0xd3 :
                            (firstChar == 0x4f) ? 0x21 :
                            (firstChar == 0x50) ? 0x75 :
                            (firstChar == 0x51) ? 0x45 :
                            (firstChar == 0x52) ? 0xa5 :
                            (firstChar == 0x53) ? 0x0e :
                            (firstChar == 0x54) ? 0x9d :
                            (firstChar == 0x55) ? 0xf0 :
                            (firstChar == 0x56) ? 0xcc :
                            (firstChar == 0x57) ? 0x39 :
                            (firstChar == 0x58) ? 0xc2 :
                            (firstChar == 0x59) ? 0xfc :
                            (firstChar == 0x5a) ? 0x3c :
                            (firstChar == 0x5b) ? 0x69 :
                            (firstChar == 0x5c) ? 0x60 :
                            (firstChar == 0x5d) ? 0xd7 :
                            (firstChar == 0x5e) ? 0x4c :
                            (firstChar == 0x5f) ? 0x30 :
                            (firstChar == 0x60) ? 0x31 :
                            (firstChar == 0x61) ? 0x55 :
                            (firstChar == 0x62) ? 0x6a :
                            (firstChar == 0x63) ? 0x4b :
                            (firstChar == 0x64) ? 0x5b :
                            (firstChar == 0x65) ? 0x1f :
                            (firstChar == 0x66) ? 0x28 :
                            (firstChar == 0x67) ? 0x87 :
                            (firstChar == 0x68) ? 0x93 :
                            (firstChar == 0x69) ? 0x5f :
                            (firstChar == 0x6a) ? 0x17 :
                            (firstChar == 0x6b) ? 0x92 :
                            (firstChar == 0x6c) ? 0xbd :
                            (firstChar == 0x6d) ? 0x52 :
                            (firstChar == 0x6e) ? 0xe0 :
                            (firstChar == 0x6f) ? 0x73 :
                            (firstChar == 0x70) ? 0x5c :
                            (firstChar == 0x71) ? 0xed :
                            (firstChar == 0x72) ? 0x7f :
                            (firstChar == 0x73) ? 0x33 :
                            (firstChar == 0x74) ? 0x22 :
                            (firstChar == 0x75) ? 0x3e :
                            (firstChar == 0x76) ? 0x42 :
                            (firstChar == 0x77) ? 0x99 :
                            (firstChar == 0x78) ? 0x9a :
                            (firstChar == 0x79) ? 0x64 :
                            (firstChar == 0x7a) ? 0x12 :
                            (firstChar == 0x7b) ? 0x36 :
                            (firstChar == 0x7c) ? 0x7a :
                            (firstChar == 0x7d) ? 0x47 :
                            (firstChar == 0x7e) ? 0xa6 :
                            (firstChar == 0x7f) ? 0xdf :
                            (firstChar == 0x80) ? 0xa0 :
                            (firstChar == 0x81) ? 0x1c :
                            (firstChar == 0x82) ? 0x09 :
                            (firstChar == 0x83) ? 0xa9 :
                            (firstChar == 0x84) ? 0x2d :
                            (firstChar == 0x85) ? 0xb2 :
                            (firstChar == 0x86) ? 0x44 :
                            (firstChar == 0x87) ? 0x8c :
                            (firstChar == 0x88) ? 0xd5 :
                            (firstChar == 0x89) ? 0xfe :
                            (firstChar == 0x8a) ? 0xb6 :
                            (firstChar == 0x8b) ? 0xdb :
                            (firstChar == 0x8c) ? 0xc4 :
                            (firstChar == 0x8d) ? 0x5a :
                            (firstChar == 0x8e) ? 0xaa :
                            (firstChar == 0x8f) ? 0x2a :
                            (firstChar == 0x90) ? 0x41 :
                            (firstChar == 0x91) ? 0x72 :
                            (firstChar == 0x92) ? 0xb8 :
                            (firstChar == 0x93) ? 0x83 :
                            (firstChar == 0x94) ? 0x6e :
                            (firstChar == 0x95) ? 0x67 :
                            (firstChar == 0x96) ? 0x38 :
                            (firstChar == 0x97) ? 0x7c :
                            (firstChar == 0x98) ? 0x15 :
                            (firstChar == 0x99) ? 0xbc :
                            (firstChar == 0x9a) ? 0xa1 :
                            (firstChar == 0x9b) ? 0x35 :
                            (firstChar == 0x9c) ? 0xc9 :
                            (firstChar == 0x9d) ? 0x10 :
                            (firstChar == 0x9e) ? 0xad :
                            (firstChar == 0x9f) ? 0x7e :
                            (firstChar == 0xa0) ? 0x3a :
                            (firstChar == 0xa1) ? 0x00 :
                            (firstChar == 0xa2) ? 0x1a :
                            (firstChar == 0xa3) ? 0xe6 :
                            (firstChar == 0xa4) ? 0x32 :
                            (firstChar == 0xa5) ? 0x53 :
                            (firstChar == 0xa6) ? 0xa2 :
                            (firstChar == 0xa7) ? 0x81 :
                            (firstChar == 0xa8) ? 0x5d :
                            (firstChar == 0xa9) ? 0x2c :
                            (firstChar == 0xaa) ? 0x46 :
                            (firstChar == 0xab) ? 0xb3 :
                            (firstChar == 0xac) ? 0xf4 :
                            (firstChar == 0xad) ? 0xf3 :
                            (firstChar == 0xae) ? 0x62 :
                            (firstChar == 0xaf) ? 0xee :
                            (firstChar == 0xb0) ? 0xff :
                            (firstChar == 0xb1) ? 0x51 :
                            (firstChar == 0xb2) ? 0x59 :
                            (firstChar == 0xb3) ? 0x4f :
                            (firstChar == 0xb4) ? 0x0a :
                            (firstChar == 0xb5) ? 0x14 :
                            (firstChar == 0xb6) ? 0xef :
                            (firstChar == 0xb7) ? 0x29 :
                            (firstChar == 0xb8) ? 0xb5 :
                            (firstChar == 0xb9) ? 0x23 :
                            (firstChar == 0xba) ? 0xa3 :
                            (firstChar == 0xbb) ? 0x01 :
                            (firstChar == 0xbc) ? 0x05 :
                            (firstChar == 0xbd) ? 0xaf :
                            (firstChar == 0xbe) ? 0xf7 :
                            (firstChar == 0xbf) ? 0x0d :
                            (firstChar == 0xc0) ? 0x7d :
                            (firstChar == 0xc1) ? 0xf5 :
                            (firstChar == 0xc2) ? 0x66 :
                            (firstChar == 0xc3) ? 0x76 :
                            (firstChar == 0xc4) ? 0x0f :
                            (firstChar == 0xc5) ? 0x82 :
                            (firstChar == 0xc6) ? 0x03 :
                            (firstChar == 0xc7) ? 0xe5 :
                            (firstChar == 0xc8) ? 0x37 :
                            (firstChar == 0xc9) ? 0xa8 :
                            (firstChar == 0xca) ? 0x6f :
                            (firstChar == 0xcb) ? 0xfa :
                            (firstChar == 0xcc) ? 0x27 :
                            (firstChar == 0xcd) ? 0x61 :
                            (firstChar == 0xce) ? 0xb7 :
                            (firstChar == 0xcf) ? 0x7b :
                            (firstChar == 0xd0) ? 0x0c :
                            (firstChar == 0xd1) ? 0x70 :
                            (firstChar == 0xd2) ? 0xfd :
                            (firstChar == 0xd3) ? 0x26 :
                            (firstChar == 0xd4) ? 0x2b :
                            (firstChar == 0xd5) ? 0xba :
                            (firstChar == 0xd6) ? 0xab :
                            (firstChar == 0xd7) ? 0x0b :
                            (firstChar == 0xd8) ? 0x06 :
                            (firstChar == 0xd9) ? 0xf1 :
                            (firstChar == 0xda) ? 0x4a :
                            (firstChar == 0xdb) ? 0xbf :
                            (firstChar == 0xdc) ? 0x97 :
                            (firstChar == 0xdd) ? 0x78 :
                            (firstChar == 0xde) ? 0x79 :
                            (firstChar == 0xdf) ? 0xd6 :
                            (firstChar == 0xe0) ? 0x65 :
                            (firstChar == 0xe1) ? 0x68 :
                            (firstChar == 0xe2) ? 0x43 :
                            (firstChar == 0xe3) ? 0x20 :
                            (firstChar == 0xe4) ? 0xae :
                            (firstChar == 0xe5) ? 0xce :
                            (firstChar == 0xe6) ? 0x8f :
                            (firstChar == 0xe7) ? 0x24 :
                            (firstChar == 0xe8) ? 0x96 :
                            (firstChar == 0xe9) ? 0xe1 :
                            (firstChar == 0xea) ? 0xd2 :
                            (firstChar == 0xeb) ? 0xcd :
                            (firstChar == 0xec) ? 0xeb :
                            (firstChar == 0xed) ? 0xc6 :
                            (firstChar == 0xee) ? 0xd0 :
                            (firstChar == 0xef) ? 0x49 :
                            (firstChar == 0xf0) ? 0x13 :
                            (firstChar == 0xf1) ? 0xca :
                            (firstChar == 0xf2) ? 0xbb :
                            (firstChar == 0xf3) ? 0x91 :
                            (firstChar == 0xf4) ? 0x8d :
                            (firstChar == 0xf5) ? 0xc5 :
                            (firstChar == 0xf6) ? 0xdd :
                            (firstChar == 0xf7) ? 0x63 :
                            (firstChar == 0xf8) ? 0xe7 :
                            (firstChar == 0xf9) ? 0xf8 :
                            (firstChar == 0xfa) ? 0x74 :
                            (firstChar == 0xfb) ? 0xf6 :
                            (firstChar == 0xfc) ? 0xde :
                            (firstChar == 0xfd) ? 0x9f :
                            (firstChar == 0xfe) ? 0xe8 : 0x02;
            // Each key byte is reduced by the shift modulo 256. For example, a low byte of 0x10
            // with a shift of 0x20 gives -0x10, wrapped to 0xF0.
            int keyLow = ((key & 0xFF) - preoffset); if (keyLow < 0) keyLow += 256;
            int keyHigh = ((key & 0xFFFF) >>> 8) - preoffset; if (keyHigh < 0) keyHigh += 256;
            // Even and odd positions use separate running keys. After each char, its key is
            // rotated right by 3 within 8 bits and mixed with the char just produced, so every
            // char depends on all earlier ones of the same parity.
            for (int i = 0; i < buf.length; i++) {
                if ((i % 2) == 0) {
                    buf[i] ^= keyLow;
                    keyLow = (((keyLow >>> 3) | (keyLow << 5)) ^ buf[i]) & 0xFF;
                }
                else {
                    buf[i] ^= keyHigh;
                    keyHigh = (((keyHigh >>> 3) | (keyHigh << 5)) ^ buf[i]) & 0xFF;
                }
            }
            decodedStrings[offset] = new String(buf).intern();
        }
        return decodedStrings[offset];
    }
}
