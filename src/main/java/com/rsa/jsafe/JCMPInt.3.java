package com.rsa.jsafe;
import java.io.Serializable;

/** Multiple-precision unsigned integer held as 32-bit words, least significant first. */
public class JCMPInt implements JCMPInteger, Cloneable, Serializable {

    /** The magnitude words, least significant first. */
    private int[] words;

    /** Number of words currently in use. */
    private int wordCount;

    private transient CipherEngine scratch;

    private int flags;

    /** Constant for the value zero. */
    private static final int ZERO = 0;

    private static final int FLAG_OBFUSCATED = 0x00000001;

    private static final int BITS_PER_WORD = 32;

    private static final String[] STRINGS;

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
            res.setSingleWord(ZERO);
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
        }
        else {
            setSingleWord(ZERO);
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
        int[] zeroIsNull = JSAFE_Object.guardArray();
        long borrow = 0;

        i = 0;
        while (i < subtrahendLen) {
            // The sum is signed. Because borrow >>= 32 is an arithmetic shift, the borrow carried
            // to the next word is always 0 or -1.
            borrow += (minuend[i] & 0x00000000FFFFFFFFL) - (subtrahend[i] & 0x00000000FFFFFFFFL);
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
                    borrow += (diff[i] & 0x00000000FFFFFFFFL);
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
        int[] zeroIsNull = JSAFE_Object.guardArray();
        JCMPInt res = (JCMPInt) product;

        int obfuscatedFlags = prepareOperands(this, theMultiplier, null);

        // The product needs at most as many words as both factors together.
        int newSize = wordCount + theMultiplier.wordCount;
        // res must hold newSize words before the rows below write into res.words.
        res.clearTo (newSize);

        // words[0] is read unconditionally, so this value must hold at least one word.
        long sum = this.words[0] & 0x00000000FFFFFFFFL;

        long carry = 0;
        int index;
        int i = 0;
        int cnt;

        // First row: the lowest word of this value times each word of the multiplier.
        for (index = 0; index < theMultiplier.wordCount; index++) {
            // The largest term here is (2^32-1)^2 plus a carry below 2^32, which fits in 64
            // unsigned bits. The >>> shift treats it as unsigned.
            carry += sum * (theMultiplier.words[index] & 0x00000000FFFFFFFFL);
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
            sum = words[index] & 0x00000000FFFFFFFFL;
            cnt=0;
            i = index;
            while (cnt < theMultiplier.wordCount) {
                carry += sum * (theMultiplier.words[cnt] & 0x00000000FFFFFFFFL);
                // Even with the existing result word added, the worst case (2^32-1)^2 + 2(2^32-1)
                // equals 2^64-1, which still fits in unsigned 64 bits.
                carry += (res.words[i]) & 0x00000000FFFFFFFFL;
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
        long predigit = op1 & 0x00000000FFFFFFFFL;
        long carry = 0;
        int[] zeroIsNull = JSAFE_Object.guardArray();

        for (int i = 0; i < len; i++) {
            carry += predigit * (words[fromInd+i] & 0x00000000FFFFFFFFL);
            // This addition has the same bound as in multiply: the product plus two words stays at
            // or below 2^64-1.
            carry += op2.words[sumInd] & 0x00000000FFFFFFFFL;
            op2.words[sumInd] = (int) carry;
            carry >>>= 32;
            sumInd++;
            if (zeroIsNull == null)
                break;
        }
        // The final carry is added to the existing word at sumInd, not stored over it.
        carry += op2.words[sumInd] & 0x00000000FFFFFFFFL;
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
        int[] zeroIsNull = JSAFE_Object.guardArray();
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
            (divisor.words[ZERO] == 0)) {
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
                remainder.setSingleWord(ZERO);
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

        // If the top of the numerator exceeds the divisor, subtract it once there.
        if ((r_words[nw] & 0x00000000FFFFFFFFL) >
            (q_words[qw] & 0x00000000FFFFFFFFL)) {
            xb = 0;
            int k = j;
            for (int l = 0; l < q_wordCount; l++) {
                xa = (xb + (r_words[k]& 0x00000000FFFFFFFFL))
                    - (q_words[l]&0x00000000FFFFFFFFL);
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
        dx = q_words[ZERO] & 0x00000000FFFFFFFFL;

        // Most significant divisor word and the one below it.
        long dx_1 = q_words[q_wordCount - 1] & 0x00000000FFFFFFFFL;

        long dx_2 = 0;
        if (q_wordCount > 1) {
            dx_2 = q_words[q_wordCount - 2] & 0x00000000FFFFFFFFL;
        }

        while (j >= 0) {
            long xb_dx_2;
            long qa_n;
            long qa_times_dx_m_2;
            long q_dx_2;

            // Trial quotient word from the top two numerator words.
            xa = ((long) r_words[i]) << 32 |
                (r_words[i - 1] & 0x00000000FFFFFFFFL);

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
                long prdctL = prdct & 0x00000000FFFFFFFFL;
                do {
                    if (xb_dx_2 > prdctH ||
                        (xb_dx_2 == prdctH && (r_words[i - 2] & 0x00000000FFFFFFFFL) >= prdctL)) {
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
                long q_sub = (r_words[j]&0x00000000FFFFFFFFL) -
                    (qa_n &0x00000000FFFFFFFFL);
                xb = ((qa_n >>> 32) - (q_sub >> 32));
                r_words[j] = ((int) q_sub);

                for (int k = 1; k < q_wordCount; k++) {
                    qa_times_dx_m_2 = (qa * (q_words[k]
                                            & 0x00000000FFFFFFFFL) +
                                     xb);
                    xa = ((r_words[j + k] &
                           0x00000000FFFFFFFFL) -
                           (qa_times_dx_m_2 &
                            0x00000000FFFFFFFFL));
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
                    xa = ((r_words[i] & 0x00000000FFFFFFFFL) - xb);
                    r_words[i] = (0);

                    if (xa < 0) {
                        qa--;

                        long s = 0;
                        for (int ii = 0; ii < q_wordCount; ii++) {
                            s += (r_words[ii + j] & 0x00000000FFFFFFFFL) +
                                (q_words[ii] & 0x00000000FFFFFFFFL);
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
        System.arraycopy(quotientArray, ZERO, coefficient.words, ZERO,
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

}
