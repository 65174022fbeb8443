package com.rsa.jsafe;
import java.io.Serializable;

public class JCMPInt
  implements JCMPInteger, Cloneable, Serializable
{
  private int[] words;
  private int wordCount;
  private int flags;
  private static final int ZERO = 0;
  private static final int FLAG_OBFUSCATED = 1;
  private static final int FLAG_DEOBFUSCATED = 2;
  private static final int BITS_PER_WORD = 32;
  private static final String[] encodedStrings;
  
  public boolean isZero()
  {
    if ((this.flags & 0x1) == 0)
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
    if ((this.flags & 0x1) == 0)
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
    int[] guard = JSAFE_Object.getGuard();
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
    int[] guard = JSAFE_Object.getGuard();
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
    int[] guard = JSAFE_Object.getGuard();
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
      JSAFE_Obfuscator.clearBytes(minLengthOctetString);
      throw new JSAFE_InputException(lookupString(-12625, 28410) + length + ")");
    }
    byte[] buffer = new byte[length];
    System.arraycopy(minLengthOctetString, 0, buffer, length - minLengthOctetString.length, minLengthOctetString.length);
    JSAFE_Obfuscator.clearBytes(minLengthOctetString);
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
    int bitLength = this.wordCount * 32;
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
    int wordNo = bitNumber / 32;
    int bitNo = bitNumber % 32;
    int theWord = this.words[wordNo];
    if ((savedFlags & 0x1) != 0) {
      obfuscate();
    }
    return theWord >>> bitNo & 0x1;
  }
  
  public void setBit(int bitNumber, int bitValue)
  {
    int wordNo = bitNumber / 32;
    int bitNo = bitNumber % 32;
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
      addScaledRow(addend, 0, addend.length);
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
    int[] guard = JSAFE_Object.getGuard();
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
      long thisWord = this.words[x] & 0xFFFFFFFFL;
      long thatWord = otherInt.words[x] & 0xFFFFFFFFL;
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
    long thisWord = 0L;
    long thatWord = 0L;
    return result;
  }
  
  private int compareMagnitude(JCMPInt other)
  {
    int[] guard = JSAFE_Object.getGuard();
    if (this.wordCount > other.wordCount) {
      return 1;
    }
    if (this.wordCount < other.wordCount) {
      return -1;
    }
    int result = 0;
    for (int x = this.wordCount - 1; x >= 0; x--)
    {
      long thisWord = this.words[x] & 0xFFFFFFFFL;
      long thatWord = other.words[x] & 0xFFFFFFFFL;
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
    long thisWord = 0L;
    long thatWord = 0L;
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
    int[] guard = JSAFE_Object.getGuard();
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
    long sum = (this.words[0] & 0xFFFFFFFFL) + addend;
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
    int[] guard = JSAFE_Object.getGuard();
    long carry = 0L;
    if (xValWordCount >= yValWordCount)
    {
      while (x < yValWordCount)
      {
        long sum = (xVal[x] & 0xFFFFFFFFL) + (yVal[x] & 0xFFFFFFFFL) + carry;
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
        long sum = (result[x] & 0xFFFFFFFFL) + carry;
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
      long sum = (xVal[x] & 0xFFFFFFFFL) + (yVal[x] & 0xFFFFFFFFL) + carry;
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
      long sum = (result[carryIndex] & 0xFFFFFFFFL) + carry;
      result[carryIndex] = ((int)sum);
      carry = sum >>> 32;
      carryIndex++;
      if (guard == null) {
        break;
      }
    }
    return (int)carry;
  }
}
