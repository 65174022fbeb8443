package com.rsa.jsafe;
import java.io.Serializable;

/**
 * A multi-precision integer stored as an array of 32-bit words.
 */
public class JCMPInt implements JCMPInteger, Cloneable, Serializable {

    /**
     * Words are stored least significant first; only the first wordCount entries are part of the
     * value.
     */
    private int[] words;

    private int wordCount;

    /**
     * Transient, so default serialization does not write it.
     */
    private transient JCMPContext context;

    private int flags;

    private static final int ZERO = 0;

    private static final int FLAG_OBFUSCATED = 1;

    /** Number of bits in one machine word (int). */
    private static final int BITS_PER_WORD = 32;

    private static final String[] encodedStrings;

    /**
     * Computes the inverse of the lowest word modulo 2^32, used in
     * Montgomery multiplication.
     *
     * @return The Montgomery reduction constant (negated modular inverse).
     * @throws JSAFE_InputException If the lowest word is even.
     */
    private int wordInverse() throws JSAFE_InputException {
        int[] guard = JSAFE_Object.flowGuard();
        long base = words[0] & 0xFFFFFFFFL;
        try {
            // An inverse modulo 2^32 exists only for an odd word, so any modulus used with
            // Montgomery reduction must be odd.
            if ((base & 1) == 0) {
                throw new JSAFE_InputException(decodeString(-12633, 15093));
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
        return (int) (-inverse & 0xFFFFFFFFL);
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
        int[] guard = JSAFE_Object.flowGuard();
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
        long a0 = a[0] & 0xFFFFFFFFL;
        long carry = 0;
        int j = 0;
        while (j < m) {
            // The sum of a word product, a stored word and a carry is at most 2^64 - 1, so it fits
            // in a long read unsigned with >>>.
            long product = a0 * (b[j] & 0xFFFFFFFFL) + carry;
            t[j] = (int) product;
            carry = product >>> BITS_PER_WORD;
            j++;
            if (guard == null) break;
        }
        t[j] = (int) carry;

        // Montgomery reduction: q = (t[0] * reducer) mod 2^32
        long q = t[0] * reducer & 0xFFFFFFFFL;

        // With reducer = -n[0]^-1 mod 2^32, adding q * modulus makes t[i] zero, so the low words
        // can later be dropped without losing anything.
        carry = 0;
        int i = 0;
        int k = 0;
        while (i < numWords) {
            long sum = q * (n[i] & 0xFFFFFFFFL) + (t[k] & 0xFFFFFFFFL) + carry;
            t[k] = (int) sum;
            carry = sum >>> BITS_PER_WORD;
            i++;
            k++;
            if (guard == null) break;
        }

        long topWord = carry + (t[k] & 0xFFFFFFFFL);
        t[k] = (int) topWord;
        // A carry out of the row's top word goes into the next word. If that word wraps to zero,
        // the carry keeps running from k + 2.
        if ((topWord >>> BITS_PER_WORD) != 0) {
            t[k + 1]++;
            if (t[k + 1] == 0) {
                result.wordCount = k + 2;
                result.incrementFrom(k + 2);
            }
        }

        int i2 = 1;
        while (i2 < n2) {
            long ai = a[i2] & 0xFFFFFFFFL;
            carry = 0;
            k = i2;
            i = 0;
            while (i < m) {
                long sum = ai * (b[i] & 0xFFFFFFFFL) + (t[k] & 0xFFFFFFFFL) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                i++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & 0xFFFFFFFFL);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = k + 2;
                    result.incrementFrom(k + 2);
                }
            }
            // Multiply rows and reduce rows alternate, so t stays within 2n+1 words and never
            // holds a full unreduced product.
            q = t[i2] * reducer & 0xFFFFFFFFL;
            carry = 0;
            k = i2;
            i = 0;
            while (i < numWords) {
                long sum = q * (n[i] & 0xFFFFFFFFL) + (t[k] & 0xFFFFFFFFL) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                i++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & 0xFFFFFFFFL);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = k + 2;
                    result.incrementFrom(k + 2);
                }
            }
            i2++;
            if (guard == null) break;
        }

        // When this value has fewer words than the modulus, the remaining reduction rows still
        // run. This way exactly numWords low words are zeroed.
        while (i2 < numWords) {
            q = t[i2] * reducer & 0xFFFFFFFFL;
            carry = 0;
            k = i2;
            i = 0;
            while (i < numWords) {
                long sum = q * (n[i] & 0xFFFFFFFFL) + (t[k] & 0xFFFFFFFFL) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                i++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & 0xFFFFFFFFL);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = k + 2;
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
        int[] guard = JSAFE_Object.flowGuard();

        long sum;
        long topWord;
        long carry = 0;
        int k = 0;
        int i = 0;

        // cross products: this[0] * this[j] for j >= 1
        long a0 = a[0] & 0xFFFFFFFFL;
        // Only products a[i]*a[j] with i < j are formed here, each landing at word i + j, so the
        // first row starts at t[1].
        int j = 1;
        while (j < len) {
            long product = a0 * (a[j] & 0xFFFFFFFFL) + carry;
            t[j] = (int) product;
            carry = product >>> BITS_PER_WORD;
            j++;
            if (guard == null) break;
        }
        t[j] = (int) carry;

        int i2 = 1;
        while (i2 < len - 1) {
            long ai = a[i2] & 0xFFFFFFFFL;
            carry = 0;
            // Row i2 starts at word i2 + (i2 + 1), which is where a[i2] * a[i2+1] belongs.
            k = 2 * i2 + 1;
            i = i2 + 1;
            while (i < len) {
                sum = ai * (a[i] & 0xFFFFFFFFL) + (t[k] & 0xFFFFFFFFL) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                i++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & 0xFFFFFFFFL);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = k + 2;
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
            long q = t[i] * reducer & 0xFFFFFFFFL;
            carry = 0;
            k = i;
            j = 0;
            while (j < n) {
                sum = q * (b[j] & 0xFFFFFFFFL) + (t[k] & 0xFFFFFFFFL) + carry;
                t[k] = (int) sum;
                carry = sum >>> BITS_PER_WORD;
                j++;
                k++;
                if (guard == null) break;
            }
            topWord = carry + (t[k] & 0xFFFFFFFFL);
            t[k] = (int) topWord;
            if ((topWord >>> BITS_PER_WORD) != 0) {
                t[k + 1]++;
                if (t[k + 1] == 0) {
                    result.wordCount = k + 2;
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
        int[] guard = JSAFE_Object.flowGuard();
        int[] b1 = target.words;
        int[] b2 = words;
        long product;
        long sum;
        int i = 0;
        int idx = 0;
        while (i < n) {
            long b2i = b2[i] & 0xFFFFFFFFL;
            long square = b2i * b2i;
            long msw = square >>> BITS_PER_WORD;
            // The carry out of square i is added in at word 2i + 2. A carry plus two 32-bit words
            // stays below 2^33, so the sum cannot overflow.
            long lsw = carry + ((square & 0xFFFFFFFFL) + (b1[idx] & 0xFFFFFFFFL));
            b1[idx] = (int) lsw;
            long upper = (lsw >>> BITS_PER_WORD) + (msw + (b1[idx + 1] & 0xFFFFFFFFL));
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
        product = 0L;
        sum = 0L;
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
        int[] guard = JSAFE_Object.flowGuard();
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
}
