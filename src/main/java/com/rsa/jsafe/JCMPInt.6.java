package com.rsa.jsafe;
import java.io.Serializable;
import java.security.SecureRandom;

public class JCMPInt implements JCMPInteger, Cloneable, Serializable
{
	private static final int ZERO = 0;
	private static final int BITS_PER_WORD = 32;
    public static final int[] sqrt2Bytes;
    public static byte[] topBytes;
    private static final int FLAG_OBFUSCATED = 1;
    private static final int FLAG_DEOBFUSCATED = 2;
    private int[] words;
    private int wordCount;
    private int flags;
    private transient CipherEngine scratch;
    private static final String[] encodedStrings;
    
    public boolean buildPrime(JCMPInteger startFrom, SecureRandom rnd, boolean checkMillerRabin) throws JSAFE_InputException {
        if (this.wordCount == 0) {
            throw new JSAFE_InputException(a(-12632, 22));
        }
        final int bitLength = this.getBitLength();
        if (bitLength < 101 || bitLength > 2048) {
            throw new JSAFE_InputException(a(-12638, 30190));
        }
        this.words[0] |= 0x1;
        return JA_Prime.findPrime(this, null, null, startFrom, 0, rnd);
    }
    
    public boolean buildRSAPrime(final JCMPInteger exponent, final SecureRandom rnd, final boolean checkMillerRabin) throws JSAFE_InputException {
        if (this.wordCount == 0) {
            throw new JSAFE_InputException(a(-12640, -26283));
        }
        final int bitLength = this.getBitLength();
        if (bitLength < 101 || bitLength > 2048) {
            throw new JSAFE_InputException(a(-12627, 17219));
        }
        this.words[0] |= 0x1;
        if (exponent != null) {
            return JA_Prime.findPrimeForExponent(this, exponent, rnd, checkMillerRabin);
        }
        return JA_Prime.findPrime(this, null, null, exponent, 0, rnd);
    }
    
    public boolean generatePrime(final int bitLength, final JCMPInteger startFrom, final int mode, final boolean useAuxiliaryPrimes, final SecureRandom random) throws JSAFE_InputException {
        if (bitLength <= 9) {
            throw new JSAFE_InputException(a(-12631, -12374));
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
        final int topMask = 255 >>> shift;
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
            throw new JSAFE_InputException(a(-12630, 25794));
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
            primeSeed = (byte[])seed.clone();
        }
        else {
            primeSeed = new byte[byteLength];
            random.nextBytes(primeSeed);
            if (mode == 3 && seedOut != null) {
                seedOut[0] = (byte[])primeSeed.clone();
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
                    JCMPInt.topBytes[0] |= 4;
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
            throw new JSAFE_InputException(a(-12631, -12374));
        }
        JCMPInt auxPrime1 = null;
        JCMPInt auxPrime2 = null;
        final int byteLength = (bitLength + 7) / 8;
        final int auxTopBit = 16;
        final int auxTopMask = 31;
        final int topBits = 128;
        final int secondByteBits = 0;
        final int shift = bitLength % 8;
        final int[] minimumTop = {};
        // the leading bytes of the seed must not be below the minimum
        for (int i = 0; i < 4 && (primeSeed[i] & 0xFF) <= minimumTop[i]; ++i) {
            if ((primeSeed[i] & 0xFF) < minimumTop[i]) {
                return false;
            }
        }
        auxPrime1 = new JCMPInt();
        auxPrime2 = new JCMPInt();
        auxPrime1.setValue(auxSeed1, 0, auxSeed1.length);
        auxPrime2.setValue(auxSeed2, 0, auxSeed2.length);
        try {
            boolean found;
            if (!auxPrime1.buildRSAPrime(exponent, random, useAuxiliaryPrimes)) {
                found = false;
            }
            else if (!auxPrime2.buildRSAPrime(exponent, random, useAuxiliaryPrimes)) {
                found = false;
            }
            else {
                seedsOut[0] = auxPrime1.toOctetString();
                seedsOut[1] = auxPrime2.toOctetString();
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
            if ((array[n] & 0xFF) >= JCMPInt.sqrt2Bytes[n]) {
                return true;
            }
        }
        return false;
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
            this.appendWords(new int[] {}, 0, 1);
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
        int shifted = 0;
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
        int lowBits = 0;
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
            final long sum = (this.words[i] & 0xFFFFFFFFL) + 1L;
            this.words[i] = (int)sum;
            if (sum >>> 32 == 0L) {
                return;
            }
            ++i;
        }
        // the carry ran past the top word
        this.appendWords(new int[] {}, 0, 1);
    }
    
    private void decrementFrom(int index) throws JSAFE_InputException {
        if (index >= this.wordCount) {
            throw new JSAFE_InputException(a(-12626, 15561));
        }
        while (index < this.wordCount) {
            final long difference = (this.words[index] & 0xFFFFFFFFL) - 1L;
            this.words[index] = (int)difference;
            if (difference + 1L >>> 32 != 0L) {
                ++index;
                continue;
            }
            if (this.words[index] == 0 && index == this.wordCount - 1) {
                --this.wordCount;
            }
            return;
        }
        throw new JSAFE_InputException(a(-12626, 15561));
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
}
