package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

// Multi-word integer behind JCMPInteger, whose words can be kept obfuscated in memory.
public class JCMPInt implements JCMPInteger, Cloneable, Serializable
{
    /**
     * Holds the magnitude; only the first wordCount entries are in use, and the array may be
     * longer.
     */
    private int[] words;
    private int wordCount;

    /**
     * Not serialized; after reading, it is rebuilt by restoreAfterDeserialization.
     */
    private transient CipherEngine scratch;

    private int flags;

    private static final int ZERO = 0;

    private static final int FLAG_OBFUSCATED = 0x1;
    private static final int FLAG_DEOBFUSCATED = 0x2;
    private static final int FLAG_SENSITIVE = 0x4;

    private void appendWords(int appendWords[], int off, int len) {
        int[] controlFlags = JSAFE_Object.controlFlags();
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
        int[] controlFlags = JSAFE_Object.controlFlags();
        if ((this.flags & FLAG_DEOBFUSCATED) != 0) {
            return;
        }
        if (this.scratch != null) {
            this.scratch.reobfuscate();
            this.flags = FLAG_OBFUSCATED;
            return;
        }
        else if (this.wordCount == ZERO) {
            setSingleWord(0);
        }
        this.scratch = JSAFE_Obfuscator.obfuscate(this.words);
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
            this.flags = ZERO;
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
        JSAFE_Obfuscator.clear(this.words, this.scratch);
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

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static final int BITS_PER_WORD = 32;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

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
