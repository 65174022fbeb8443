package com.rsa.jsafe;
import java.io.Serializable;

public class JCMPInt implements JCMPInteger, Cloneable, Serializable {
	private int[] words;
	private int wordCount;
	private transient CipherEngine scratch;
	private int flags;
	private static final int ZERO = 0;
	private static final int BITS_PER_WORD = 32;

	// Handles exponents of at most two bits; topBit is the exponent's bit length minus two.
	protected void modSquareOrMultiply(JCMPInt exponent, JCMPInt modulus, JCMPInt result, int topBit) throws JSAFE_InputException {
		int[] guard = JSAFE_Object.flowGuard();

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
		int[] guard = JSAFE_Object.flowGuard();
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
		int[] guard = JSAFE_Object.flowGuard();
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
		int[] guard = JSAFE_Object.flowGuard();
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
					if ((values[target].flags & 1) == 1) {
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
}
