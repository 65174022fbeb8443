package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

public class JA_DSAParameters extends JSAFE_Parameters implements DSAParameterHolder, Cloneable, Serializable {

	protected int pBitLength;

	protected int qBitLength;

	protected byte[] prime;

	protected byte[] subprime;

	protected byte[] base;

	protected transient byte[] workBytes;

	protected transient byte[] seed;

	transient int[] counter;

	protected SecureRandom random;
	protected byte[] randomState;
	protected String randomAlgorithm;
	protected Class integerClass;

	// Initial state
	protected int state = 1;
	protected static final int STATE_INITIAL = 1;

	// Ready to generate
	protected static final int STATE_READY = 2;

	protected boolean fipsMode;

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	static {
		String[] ss = new String[29];
		int ssLen = 0;

		// First packed block: chunks prefixed by their length, XOR key 123.
		String packed = "g\u00c9Et\u00aeg9\u00aa\u0087\u00c5x>tc\u00bd\u0082\u00ba\u00a5\u00cd-\u001d\u00e3\u00cf7\u00b0\u0001\u0092\u00eciD!\u0018\u0086J\u00aaB\u00a1:8U\u007fb\u00a6\u001c\u00f4\u0099\u00da\u00db\u0018\u00e3\r\u0005\u0013\u0009/'\u000c\u0008\u00c7\u00a1h\u00bc\u008b\u00ec!f\u00b7\u00af\u00f3:9\u00c6\u00d5\u00fcO\u0013\u00af\u008b\u0086\u00c1Q\u00cbj\u00ef\u00cdu\u0008\u00fe\u00c2\u00e7\u00f8|:4\u001e\n\u00afg$S\u0007\u000b\u00e7\u00a3\u00ea\u0016\u00d9\u0000(\u00f3w+\u0017\u00b8\u00f1\u00032\u00b4:\u001a\u00cf\u008e}\u00bf\u0091\u00f0o\u00a5\u009cy\u00e8i\u00b2\u007f\u007f';\u00a0\u0004\u0011Oeh^)>\u00a9\u0081\u00dcC+\u00e9\u0096}D/\u0000TPI2\u0089\u00c6\u0014c\u00db\u00e0\u0017:\u008b+7J\u00cb\u00ba\u00097E}\u00bc\u00ec\u00bfu\u00c0i\u0010:\u00e8\u00eeP\u00db\u00e3\u0097:R\u00d7\u00c2|#1+\u00f6\u001f\"\u00dc\u00db\u00fa\u00cf\u00cfFE\u001c\u009b\u00f6\\\u00ff\u00f3\u00ec\u00c4\u00e8\u000f\u00bc\u001d\u00cf\u00f5\u007fb\u00d9e*8\u001f\u00d5\u00f0\u001bq\u0091\u0013@{\u0098\u008e\u00e4\u00fc\u00f34\u0095\u0081\u008b\u00ce\u00b1\u00b1\u00893\u009dd\u00ec%7\u0016\u000f\u00fe!;\u009e\u00e41\u00e5jeCa@$Wm\u009e\u0016\u00d3\\B\u00f1\u00c3\u009a\u00b8\u0097\u00ac\u00937\u00f9\u008c\u00e4rS\u00ecG=J\u0002\u00b3W\u0002\u007f\u00cb\\\u0016gA\u00a3/\u0019HcQL\u0019\u001e\u00f4\u00857td\u00c2\u00ef\u0007\u00ff\u00c9\u00ec\u000b\u00de\u00fa,\u0092\u007f i[\u00a7\u0019\u0004\u00bbM\u009b\u00a3\u0092\u00e5\u00e9\u009b\u0091\u00dd\u0014a\u0083\u009d\u00ba5\u00ef\u00b8\r)\u00ce\u008c\u0094\u0097{\u001e)c\u00b5\u00e40\u00e7\u0018\u00ad\u008f\u0005\u0018\u00c7\u0016\u00d4l\u00c1\u00ec\u0010\u00bf\u0092\u001f\u00f1\u00c7\u00925\u0006,\u00d8}\u00ce?";
		int packedLength = "g\u00c9Et\u00aeg9\u00aa\u0087\u00c5x>tc\u00bd\u0082\u00ba\u00a5\u00cd-\u001d\u00e3\u00cf7\u00b0\u0001\u0092\u00eciD!\u0018\u0086J\u00aaB\u00a1:8U\u007fb\u00a6\u001c\u00f4\u0099\u00da\u00db\u0018\u00e3\r\u0005\u0013\u0009/'\u000c\u0008\u00c7\u00a1h\u00bc\u008b\u00ec!f\u00b7\u00af\u00f3:9\u00c6\u00d5\u00fcO\u0013\u00af\u008b\u0086\u00c1Q\u00cbj\u00ef\u00cdu\u0008\u00fe\u00c2\u00e7\u00f8|:4\u001e\n\u00afg$S\u0007\u000b\u00e7\u00a3\u00ea\u0016\u00d9\u0000(\u00f3w+\u0017\u00b8\u00f1\u00032\u00b4:\u001a\u00cf\u008e}\u00bf\u0091\u00f0o\u00a5\u009cy\u00e8i\u00b2\u007f\u007f';\u00a0\u0004\u0011Oeh^)>\u00a9\u0081\u00dcC+\u00e9\u0096}D/\u0000TPI2\u0089\u00c6\u0014c\u00db\u00e0\u0017:\u008b+7J\u00cb\u00ba\u00097E}\u00bc\u00ec\u00bfu\u00c0i\u0010:\u00e8\u00eeP\u00db\u00e3\u0097:R\u00d7\u00c2|#1+\u00f6\u001f\"\u00dc\u00db\u00fa\u00cf\u00cfFE\u001c\u009b\u00f6\\\u00ff\u00f3\u00ec\u00c4\u00e8\u000f\u00bc\u001d\u00cf\u00f5\u007fb\u00d9e*8\u001f\u00d5\u00f0\u001bq\u0091\u0013@{\u0098\u008e\u00e4\u00fc\u00f34\u0095\u0081\u008b\u00ce\u00b1\u00b1\u00893\u009dd\u00ec%7\u0016\u000f\u00fe!;\u009e\u00e41\u00e5jeCa@$Wm\u009e\u0016\u00d3\\B\u00f1\u00c3\u009a\u00b8\u0097\u00ac\u00937\u00f9\u008c\u00e4rS\u00ecG=J\u0002\u00b3W\u0002\u007f\u00cb\\\u0016gA\u00a3/\u0019HcQL\u0019\u001e\u00f4\u00857td\u00c2\u00ef\u0007\u00ff\u00c9\u00ec\u000b\u00de\u00fa,\u0092\u007f i[\u00a7\u0019\u0004\u00bbM\u009b\u00a3\u0092\u00e5\u00e9\u009b\u0091\u00dd\u0014a\u0083\u009d\u00ba5\u00ef\u00b8\r)\u00ce\u008c\u0094\u0097{\u001e)c\u00b5\u00e40\u00e7\u0018\u00ad\u008f\u0005\u0018\u00c7\u0016\u00d4l\u00c1\u00ec\u0010\u00bf\u0092\u001f\u00f1\u00c7\u00925\u0006,\u00d8}\u00ce?".length();
		int chunkLength = 20;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ (123 ^ (((pos % 7) == 0)
					? 64
					: (((pos % 7) == 1)
						? 114
						: (((pos % 7) == 2)
							? 56
							: (((pos % 7) == 3)
								? 126
								: (((pos % 7) == 4)
									? 29
									: (((pos % 7) == 5)
										? 26
										: 119))))))));
				pos++;
			} while (pos < chars.length);
			ss[ssLen++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}

		// Second packed block: same layout, XOR key 88.
		packed = "\u00a3\u00e1\u00d4\u00dclX\u00dec\u0090\u00f4\u00d1\u0080\u00d8\u00e4\n\u0095\u008f}4\u00da\u00c9\u0002\u00ba\u00bcqg\u00fe|\u00deaX\u00f5\u000f_G;\u0011\u00b3\u00faP\u00af\u00daeZB\u00c8\u008e\u0011\u00d8\u000b\u009cM*\u00c2]m\u0083\u00c0':\u0089\u00f2\u00a2x3\u00d6H\u00e3w \u001b\u0002\u000er\u00e9\u00b5\\!2#!'<\u00ce\u00af\u0001\u00b0kn\u00e5\u00edyO|\u009a\u0018\u00ba\u00aaM\u001e\u00dd\u00e2w\u00db\u0083\u0080R\u001bjr\u00bfl\u00d8q\u0017\u00113e\u00f8\u00ee\u0010\u00f5\u000fP\u00ebK\u00d3\u00c2{\u00bf\u00b88\u00d6;#o\u00f3\u0009\u001d\u00b4\u007f\u00c5\u00eb\u00d7\u00d2\u008a\u00da ;\u00d2\u001do\u00fd:\u0019\u00f7H\u00cc\u00d9\u007f\u0080\u00f0\u0001\u00df\u00bf\u008d\u001f\u0000d\u001b\u0099\u00b6D\u0014\u000e;\u0003\u00e5Y\u00e8&J\u0019c\u0086o\u00fc\u00a6\u00a4\u00f0q^\u00e4\u00afL\u00c1<\u0016\u0019\u00aas;\u00fc\u00ff\u0091\u00ee1\u00bc\"l\u00d6\u00b4\u008a\u0005\u007fq\u0080\u00bc6+-:}aF\u00e0\u007f\u008a\u00bd\u009e-s|\u00a1\u00b1iksQ\u00ad\u00bb\u0088\u00cb9\u0099\u009c\u00e4\u0008{\u0089\u008e6\u00f4\u000bx\u00c0\u0017\u0014\u000e\u0094\u00e8u\u00c5\u0019;\u00a4\u001f\u00b2\u00f8\u00f9T\u00ea\u00e7\u008d\u00d4\u0090\u00ec-\u0094EQ\u009c\u0007f&Z\u00a6\u0084;$\u00ba&\u008f\u00e2\u0013\u009f\u00b8\u008b\u00e5\u00bc\u00db8\u00ac3j\u0094\u00b6\u00b0\u0091;\u00f4u\u00f7[?\u00cf-\u00e1\u00b0J#=|\u0000\u00e8\u00e9\u0003Dhf\u0019V5\u000e7\u00cdl\u0012\u008c\u00a5F{\u0009S\u00baS\u00d3\u00d3\u00f2s\u00f9o\u00d2\u00e8\u00a5C\u0004\u0095_\u00a4\u00a4\u0018)d\u00d2\"z\u0016$+\u0098C|\rX\u000e\u00ef\u00a2\u0016\u00de\u00d1\u0016e}>x\u0014<\\i\u0081l\u009e&\u00d2#\u008d\u00abpI\u00ed]\u0014\u00e10\u00e1\u00d8";
		packedLength = "\u00a3\u00e1\u00d4\u00dclX\u00dec\u0090\u00f4\u00d1\u0080\u00d8\u00e4\n\u0095\u008f}4\u00da\u00c9\u0002\u00ba\u00bcqg\u00fe|\u00deaX\u00f5\u000f_G;\u0011\u00b3\u00faP\u00af\u00daeZB\u00c8\u008e\u0011\u00d8\u000b\u009cM*\u00c2]m\u0083\u00c0':\u0089\u00f2\u00a2x3\u00d6H\u00e3w \u001b\u0002\u000er\u00e9\u00b5\\!2#!'<\u00ce\u00af\u0001\u00b0kn\u00e5\u00edyO|\u009a\u0018\u00ba\u00aaM\u001e\u00dd\u00e2w\u00db\u0083\u0080R\u001bjr\u00bfl\u00d8q\u0017\u00113e\u00f8\u00ee\u0010\u00f5\u000fP\u00ebK\u00d3\u00c2{\u00bf\u00b88\u00d6;#o\u00f3\u0009\u001d\u00b4\u007f\u00c5\u00eb\u00d7\u00d2\u008a\u00da ;\u00d2\u001do\u00fd:\u0019\u00f7H\u00cc\u00d9\u007f\u0080\u00f0\u0001\u00df\u00bf\u008d\u001f\u0000d\u001b\u0099\u00b6D\u0014\u000e;\u0003\u00e5Y\u00e8&J\u0019c\u0086o\u00fc\u00a6\u00a4\u00f0q^\u00e4\u00afL\u00c1<\u0016\u0019\u00aas;\u00fc\u00ff\u0091\u00ee1\u00bc\"l\u00d6\u00b4\u008a\u0005\u007fq\u0080\u00bc6+-:}aF\u00e0\u007f\u008a\u00bd\u009e-s|\u00a1\u00b1iksQ\u00ad\u00bb\u0088\u00cb9\u0099\u009c\u00e4\u0008{\u0089\u008e6\u00f4\u000bx\u00c0\u0017\u0014\u000e\u0094\u00e8u\u00c5\u0019;\u00a4\u001f\u00b2\u00f8\u00f9T\u00ea\u00e7\u008d\u00d4\u0090\u00ec-\u0094EQ\u009c\u0007f&Z\u00a6\u0084;$\u00ba&\u008f\u00e2\u0013\u009f\u00b8\u008b\u00e5\u00bc\u00db8\u00ac3j\u0094\u00b6\u00b0\u0091;\u00f4u\u00f7[?\u00cf-\u00e1\u00b0J#=|\u0000\u00e8\u00e9\u0003Dhf\u0019V5\u000e7\u00cdl\u0012\u008c\u00a5F{\u0009S\u00baS\u00d3\u00d3\u00f2s\u00f9o\u00d2\u00e8\u00a5C\u0004\u0095_\u00a4\u00a4\u0018)d\u00d2\"z\u0016$+\u0098C|\rX\u000e\u00ef\u00a2\u0016\u00de\u00d1\u0016e}>x\u0014<\\i\u0081l\u009e&\u00d2#\u008d\u00abpI\u00ed]\u0014\u00e10\u00e1\u00d8".length();
		chunkLength = 35;
		offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ (88 ^ (((pos % 7) == 0)
					? 64
					: (((pos % 7) == 1)
						? 114
						: (((pos % 7) == 2)
							? 56
							: (((pos % 7) == 3)
								? 126
								: (((pos % 7) == 4)
									? 29
									: (((pos % 7) == 5)
										? 26
										: 119))))))));
				pos++;
			} while (pos < chars.length);
			ss[ssLen++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}

		encodedStrings = ss;
		decodedStrings = new String[29];

	}

	public String getAlgorithm() {
		return decodeString(-19666, -10274);
	}

	public String[] getSupportedSetFormats() {
		return new String[] {
			decodeString(-19660, -6890),

			decodeString(-19663, -367),

			decodeString(-19670, -18703)
		};
	}

	public String[] getSupportedGetFormats() {
		String[] formats;

		if (prime == null || subprime == null || base == null) {
			return new String[0];
		}

		formats = new String[3];
		formats[0] =

			decodeString(-19673, 30891);
		formats[1] =

			decodeString(-19654, -577);
		formats[2] =

			decodeString(-19658, 23006);
		return formats;
	}

	/**
	 * An alternative import parameter method
	 */
	public void importParameter(byte[] data, int dataType)
		throws JSAFE_UnimplementedException {
		DSAParameterCodec.decode(this, data, dataType);
	}

	public byte[] getDERAlgorithmID(String parameterEncoding) throws JSAFE_UnimplementedException {
		int[] loopGuard = JSAFE_Object.loopGuard();
		if ((prime == null) || (subprime == null) || (base == null)) {
			throw new JSAFE_UnimplementedException(decodeString(-19665, -23243));
		}
		if (parameterEncoding != null) {
			boolean mapped = false;
			if (parameterEncoding.compareTo(decodeString(-19670, -18703)) == 0) {
				parameterEncoding =

					decodeString(-19664, -12585);
				mapped = loopGuard != null;
			}
			if (!mapped && parameterEncoding.compareTo(decodeString(-19663, -367)) == 0) {
				parameterEncoding = null;
			}
		}

		return DSAParameterCodec.encode(parameterEncoding, prime, subprime, base);
	}

	protected void ensureIntegerClass() {
		if (integerClass == null) {
			integerClass = DefaultIntegerClass.get();
		}
	}

	public void setIntegerClass(Class integerClass) throws JSAFE_InvalidArithmeticException {
		try {
			JCMPInteger dummyI = (JCMPInteger)integerClass.newInstance();
		}
		catch (InstantiationException e) {
			throw new JSAFE_InvalidArithmeticException(

				decodeString(-19662, -7779));
		}
		catch (IllegalAccessException e) {
			throw new JSAFE_InvalidArithmeticException(

				decodeString(-19677, -24182));
		}
		this.integerClass = integerClass;
	}

	public void setParameterData(String format, byte[][] params)
		throws JSAFE_InputException, JSAFE_UnimplementedException {
		clearSensitiveData();

		if (format.equals(decodeString(-19663, -367)) ||
			format.equals(decodeString(-19670, -18703))) {
			if (params.length == 1) {
				importParameter(params[0], 0);
				if (prime == null || subprime == null ||
					base == null) {
					throw new JSAFE_InputException(

						decodeString(-19652, 27842));
				}
			}
			else throw new JSAFE_InputException(

				decodeString(-19678, -5472));
		}
		else if (format.compareTo(decodeString(-19660, -6890)) == 0) {
			setParameterData(params);
		}
		else throw new JSAFE_UnimplementedException(

			decodeString(-19653, -27023));
	}

	public void setParameterData(byte[][] params) throws JSAFE_InputException {
		if (params == null || params.length != 3) {
			throw new JSAFE_InputException(

				decodeString(-19657, 30297));
		}
		loadParameters(-1, params[0], 0, params[0].length,
			params[1], 0, params[1].length, params[2], 0, params[2].length);
	}

	void loadParameters(
			int countryMaxBits,
			byte[] p,
			int pOffset,
			int pLength,
			byte[] q,
			int qOffset,
			int qLength,
			byte[] g,
			int gOffset,
			int gLength)
		throws JSAFE_InputException {

		int[] loopGuard = JSAFE_Object.loopGuard();
		clearSensitiveData();

		// Skip leading zeros.
		while (p[pOffset] == (byte)0x00) {
			pLength--;
			pOffset++;
			if (loopGuard == null) break;
		}
		prime = new byte[pLength];
		System.arraycopy(p, pOffset, prime, 0, pLength);
		pBitLength = prime.length * 8;

		// Skip leading zero bits.
		int nTemp = (prime[0] & 0xff);
		while ((nTemp & 0x80) == 0) {
			pBitLength--;
			nTemp = (nTemp << 1);
			if (loopGuard == null) break;
		}

		if (countryMaxBits != -1 && pBitLength > countryMaxBits)
			throw new JSAFE_InputException(

				decodeString(-19649, 1625));

		if (pBitLength < 512 || pBitLength > 4096)
			throw new JSAFE_InputException(

				decodeString(-19675, 29693));

		/*
		 * Make sure that the length of q is 160.
		 */

		// Skip leading zeros.
		while (q[qOffset] == (byte)0x00) {
			qLength--;
			qOffset++;
			if (loopGuard == null) break;
		}
		subprime = new byte[qLength];
		System.arraycopy(q, qOffset, subprime, 0, qLength);
		qBitLength = subprime.length * 8;

		// Skip leading zero bits.
		nTemp = (subprime[0] & 0xff);
		while ((nTemp & 0x80) == 0) {
			qBitLength--;
			nTemp = (nTemp << 1);
			if (loopGuard == null) break;
		}

		if (qBitLength < 160 || qBitLength > 160)
			throw new JSAFE_InputException(

				decodeString(-19650, -18360));

		/*
		 * The base must be smaller than the prime.
		 */

		// Skip leading zeros.
		while (g[gOffset] == (byte)0x00) {
			gLength--;
			gOffset++;
			if (loopGuard == null) break;
		}
		base = new byte[gLength];
		System.arraycopy(g, gOffset, base, 0, gLength);
		if (base.length > prime.length)
			throw new JSAFE_InputException(

				decodeString(-19674, -259));

		if (base.length == prime.length) {
			int index = 0;
			while (index < base.length) {
				if ((base[index] & 0xff) < (prime[index] & 0xff)) {
					break;
				} else if ((base[index] & 0xff) > (prime[index] & 0xff)) {
					throw new JSAFE_InputException(

						decodeString(-19679, -32493));
				}
				index++;
				if (loopGuard == null) break;
			}
			if (index >= base.length)
				throw new JSAFE_InputException(

					decodeString(-19679, -32493));
		}
	}

	public byte[][] getParameterData(String format) throws JSAFE_UnimplementedException {
		byte[] raw = null;

		if (prime == null || subprime == null || base == null) {
			return new byte[0][];
		}
		else if (format.compareTo(decodeString(-19663, -367)) == 0) {
			raw = DSAParameterCodec.encode(null, prime, subprime, base);
		}
		else if (format.compareTo(decodeString(-19670, -18703)) == 0) {
			raw = DSAParameterCodec.encode(

				decodeString(-19676, 20901), prime, subprime, base);
		}
		else if (format.compareTo(decodeString(-19660, -6890)) == 0) {
			return getParameterData();
		}
		else throw new JSAFE_UnimplementedException(

			decodeString(-19667, 22427));

		return new byte[][] { raw };
	}

	public byte[][] getParameterData() {
		if (prime == null || subprime == null || base == null) {
			return new byte[0][];
		}
		else {
			byte[] proff = new byte[prime.length];
			System.arraycopy(prime, 0, proff, 0, prime.length);
			byte[] qroff = new byte[subprime.length];
			System.arraycopy(subprime, 0, qroff, 0, subprime.length);
			byte[] groff = new byte[base.length];
			System.arraycopy(base, 0, groff, 0, base.length);
			return new byte[][] { proff, qroff, groff };
		}
	}

	public byte[][] getFullParameterData(int[] counter) {

		if (prime == null || subprime == null || base == null ||
			workBytes == null || seed == null) {
			return new byte[0][];
		}
		else {
			counter[0] = this.counter[0];
			return new byte[][] { prime.clone(),
				subprime.clone(),
				base.clone(),
				workBytes.clone(),
				seed.clone() };
		}
	}

	public void generateInit(int[] params, SecureRandom random)
		throws JSAFE_InvalidParameterException {
		this.generateInit(params, random, null);
	}

	public void generateInit(int[] params, SecureRandom random, JSAFE_Session[] session)
		throws JSAFE_InvalidParameterException {
		initParameters(params, random);
	}

	public void generateFIPSInit(int[] params, SecureRandom random)
		throws JSAFE_InvalidParameterException {
		fipsMode = true;
		initParameters(params, random);
	}

	private void initParameters(int[] params, SecureRandom random)
		throws JSAFE_InvalidParameterException {
		clearSensitiveData();

		if (random != null) {
			this.random = random;
		}

		if (params == null || params.length != 1) {
			throw new JSAFE_InvalidParameterException(

				decodeString(-19656, 30148));
		}
		int modulusLength = params[0];
		if (CryptoJ.getMode() == CryptoJ.FIPS140_MODE) {
			if (modulusLength < 512 || modulusLength % 64 != 0) {
				throw new JSAFE_InvalidParameterException(

					decodeString(-19651, -10549));
			}
		}
		else if (modulusLength < 512 || modulusLength % 64 != 0) {
			throw new JSAFE_InvalidParameterException(

				decodeString(-19655, -8887));
		}
		/*
		 * Set the sizes and reset the state to STATE_READY.
		 */
		pBitLength = modulusLength;

		if (this.random == null) {
			throw new JSAFE_InvalidParameterException(

				decodeString(-19680, 18941));
		}

		qBitLength = 160;

		if (random != null) {
			this.random = random;
		}
		state = JA_DSAParameters.STATE_READY;
	}

	public void generateReInit() throws JSAFE_InvalidUseException {
		if (state != JA_DSAParameters.STATE_READY)
			throw new JSAFE_InvalidUseException(
				decodeString(-19661, 15543));
		prime = null;
		base = null;
		subprime = null;
	}

	public void generate() throws JSAFE_InvalidUseException {
		int[] loopGuard = JSAFE_Object.loopGuard();

		if (state != JA_DSAParameters.STATE_READY)
			throw new JSAFE_InvalidUseException(
				decodeString(-19659, -31549));

		ensureIntegerClass();
		prime = new byte[(pBitLength + 7) / 8];
		subprime = new byte[(qBitLength + 7) / 8];
		base = new byte[prime.length];
		workBytes = new byte[prime.length];
		counter = new int[1];
		seed = new byte[20];
		if (fipsMode
			|| CryptoJ.getMode() == CryptoJ.FIPS140_MODE) {
			JA_PQGGen.generateWithSeed(prime, pBitLength, subprime, qBitLength,
				base, workBytes, seed, counter, random, integerClass);
			if (loopGuard != null) {
				return;
			}
		}
		JA_PQGGen.generate(prime, pBitLength, subprime, qBitLength,
			base, random, integerClass);
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException {
		JSAFE_SecureRandom tempRandom = extractRandom();
		try {
			out.defaultWriteObject();
		}
		finally {
			reattachRandom(tempRandom);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException {
		try {
			in.defaultReadObject();
		}
		catch (Exception exception) {
			throw new IOException();
		}
		restoreRandom();
	}

	private JSAFE_SecureRandom extractRandom() {
		JSAFE_SecureRandom secureRandom = null;

		if (random == null) {
			return null;
		}
		if (random instanceof JSAFE_SecureRandom == false) {
			return null;
		}
		secureRandom = (JSAFE_SecureRandom)random;
		if (secureRandom.getDevice().compareTo(

				decodeString(-19668, -10872)) != 0) {
			return null;
		}
		this.randomAlgorithm = secureRandom.getAlgorithm();
		this.randomState = secureRandom.getState();

		secureRandom = (JSAFE_SecureRandom)random;
		random = null;
		return secureRandom;
	}

	private void reattachRandom(JSAFE_SecureRandom tempRandom) {
		int[] loopGuard = JSAFE_Object.loopGuard();
		if (this.randomState == null) {
			return;
		}

		for (int index = 0; index < this.randomState.length; index++) {
			this.randomState[index] = 0;
			if (loopGuard == null) break;
		}

		this.randomState = null;
		this.randomAlgorithm = null;

		random = tempRandom;
	}

	private void restoreRandom() {
		int[] loopGuard = JSAFE_Object.loopGuard();
		if (this.randomState == null) {
			return;
		}

		random = JSAFE_SecureRandom.fromState(randomAlgorithm,
			randomState);
		for (int index = 0; index < this.randomState.length; index++) {
			this.randomState[index] = 0;
			if (loopGuard == null) break;
		}
		this.randomState = null;
		this.randomAlgorithm = null;
	}

	public Object clone() throws CloneNotSupportedException {
		JA_DSAParameters copy = new JA_DSAParameters();
		if (prime != null) {
			copy.prime = prime.clone();
		}
		if (subprime != null) {
			copy.subprime = subprime.clone();
		}
		if (base != null) {
			copy.base = base.clone();
		}
		copy.pBitLength = pBitLength;
		copy.qBitLength = qBitLength;
		copy.integerClass = integerClass;
		copy.state = state;
		copy.random = random;
		copy.fipsMode = fipsMode;
		if (seed != null) {
			copy.workBytes = workBytes.clone();
			copy.seed = seed.clone();
			copy.counter = counter.clone();
		}
		copy.copyStateFrom(this);

		return copy;
	}

	public void clearSensitiveData() {
		super.clearSensitiveData();
		overwrite(prime);
		overwrite(base);
		overwrite(subprime);
		qBitLength = 0;
		pBitLength = 0;
		base = null;
		subprime = null;
		prime = null;
		state = JA_DSAParameters.STATE_INITIAL;
	}

	protected void finalize() {
		try {
			this.clearSensitiveData();
		}
		finally {
			super.finalize();
		}
	}

	private static String decodeString(int encodedIndex, int keyMaterial) {
		int index = (encodedIndex ^ 0xffffb336) & 0xffff;
		if (decodedStrings[index] == null) {

			char[] s = encodedStrings[index].toCharArray();
			int key;
			switch (s[0] & 0xff) {
				case 0: key = 116; break;
				case 1: key = 76; break;
				case 2: key = 223; break;
				case 3: key = 64; break;
				case 4: key = 176; break;
				case 5: key = 100; break;
				case 6: key = 59; break;
				case 7: key = 213; break;
				case 8: key = 118; break;
				case 9: key = 236; break;
				case 10: key = 192; break;
				case 11: key = 97; break;
				case 12: key = 143; break;
				case 13: key = 57; break;
				case 14: key = 94; break;
				case 15: key = 28; break;
				case 16: key = 235; break;
				case 17: key = 169; break;
				case 18: key = 105; break;
				case 19: key = 71; break;
				case 20: key = 159; break;
				case 21: key = 179; break;
				case 22: key = 167; break;
				case 23: key = 147; break;
				case 24: key = 24; break;
				case 25: key = 251; break;
				case 26: key = 92; break;
				case 27: key = 91; break;
				case 28: key = 206; break;
				case 29: key = 80; break;
				case 30: key = 62; break;
				case 31: key = 177; break;
				case 32: key = 214; break;
				case 33: key = 188; break;
				case 34: key = 124; break;
				case 35: key = 155; break;
				case 36: key = 145; break;
				case 37: key = 0; break;
				case 38: key = 125; break;
				case 39: key = 90; break;
				case 40: key = 4; break;
				case 41: key = 70; break;
				case 42: key = 84; break;
				case 43: key = 107; break;
				case 44: key = 199; break;
				case 45: key = 136; break;
				case 46: key = 61; break;
				case 47: key = 12; break;
				case 48: key = 149; break;
				case 49: key = 55; break;
				case 50: key = 195; break;
				case 51: key = 96; break;
				case 52: key = 72; break;
				case 53: key = 41; break;
				case 54: key = 128; break;
				case 55: key = 248; break;
				case 56: key = 245; break;
				case 57: key = 86; break;
				case 58: key = 123; break;
				case 59: key = 186; break;
				case 60: key = 40; break;
				case 61: key = 232; break;
				case 62: key = 156; break;
				case 63: key = 132; break;
				case 64: key = 241; break;
				case 65: key = 34; break;
				case 66: key = 15; break;
				case 67: key = 130; break;
				case 68: key = 102; break;
				case 69: key = 3; break;
				case 70: key = 238; break;
				case 71: key = 121; break;
				case 72: key = 18; break;
				case 73: key = 8; break;
				case 74: key = 78; break;
				case 75: key = 216; break;
				case 76: key = 10; break;
				case 77: key = 85; break;
				case 78: key = 53; break;
				case 79: key = 35; break;
				case 80: key = 111; break;
				case 81: key = 33; break;
				case 82: key = 141; break;
				case 83: key = 56; break;
				case 84: key = 52; break;
				case 85: key = 142; break;
				case 86: key = 65; break;
				case 87: key = 30; break;
				case 88: key = 244; break;
				case 89: key = 99; break;
				case 90: key = 205; break;
				case 91: key = 75; break;
				case 92: key = 198; break;
				case 93: key = 165; break;
				case 94: key = 222; break;
				case 95: key = 112; break;
				case 96: key = 217; break;
				case 97: key = 161; break;
				case 98: key = 108; break;
				case 99: key = 93; break;
				case 100: key = 45; break;
				case 101: key = 73; break;
				case 102: key = 51; break;
				case 103: key = 49; break;
				case 104: key = 114; break;
				case 105: key = 106; break;
				case 106: key = 66; break;
				case 107: key = 185; break;
				case 108: key = 87; break;
				case 109: key = 131; break;
				case 110: key = 68; break;
				case 111: key = 63; break;
				case 112: key = 115; break;
				case 113: key = 148; break;
				case 114: key = 95; break;
				case 115: key = 98; break;
				case 116: key = 82; break;
				case 117: key = 19; break;
				case 118: key = 83; break;
				case 119: key = 5; break;
				case 120: key = 212; break;
				case 121: key = 139; break;
				case 122: key = 14; break;
				case 123: key = 44; break;
				case 124: key = 239; break;
				case 125: key = 32; break;
				case 126: key = 242; break;
				case 127: key = 170; break;
				case 128: key = 191; break;
				case 129: key = 180; break;
				case 130: key = 182; break;
				case 131: key = 151; break;
				case 132: key = 178; break;
				case 133: key = 138; break;
				case 134: key = 27; break;
				case 135: key = 240; break;
				case 136: key = 31; break;
				case 137: key = 25; break;
				case 138: key = 47; break;
				case 139: key = 9; break;
				case 140: key = 219; break;
				case 141: key = 193; break;
				case 142: key = 133; break;
				case 143: key = 6; break;
				case 144: key = 113; break;
				case 145: key = 158; break;
				case 146: key = 172; break;
				case 147: key = 67; break;
				case 148: key = 89; break;
				case 149: key = 215; break;
				case 150: key = 174; break;
				case 151: key = 77; break;
				case 152: key = 122; break;
				case 153: key = 104; break;
				case 154: key = 209; break;
				case 155: key = 254; break;
				case 156: key = 11; break;
				case 157: key = 184; break;
				case 158: key = 60; break;
				case 159: key = 168; break;
				case 160: key = 166; break;
				case 161: key = 36; break;
				case 162: key = 29; break;
				case 163: key = 225; break;
				case 164: key = 1; break;
				case 165: key = 42; break;
				case 166: key = 120; break;
				case 167: key = 196; break;
				case 168: key = 23; break;
				case 169: key = 117; break;
				case 170: key = 230; break;
				case 171: key = 247; break;
				case 172: key = 250; break;
				case 173: key = 233; break;
				case 174: key = 22; break;
				case 175: key = 227; break;
				case 176: key = 160; break;
				case 177: key = 210; break;
				case 178: key = 38; break;
				case 179: key = 249; break;
				case 180: key = 135; break;
				case 181: key = 16; break;
				case 182: key = 39; break;
				case 183: key = 211; break;
				case 184: key = 237; break;
				case 185: key = 58; break;
				case 186: key = 253; break;
				case 187: key = 208; break;
				case 188: key = 54; break;
				case 189: key = 183; break;
				case 190: key = 21; break;
				case 191: key = 197; break;
				case 192: key = 200; break;
				case 193: key = 252; break;
				case 194: key = 101; break;
				case 195: key = 26; break;
				case 196: key = 204; break;
				case 197: key = 164; break;
				case 198: key = 17; break;
				case 199: key = 110; break;
				case 200: key = 43; break;
				case 201: key = 20; break;
				case 202: key = 81; break;
				case 203: key = 218; break;
				case 204: key = 202; break;
				case 205: key = 255; break;
				case 206: key = 203; break;
				case 207: key = 119; break;
				case 208: key = 109; break;
				case 209: key = 187; break;
				case 210: key = 173; break;
				case 211: key = 13; break;
				case 212: key = 134; break;
				case 213: key = 7; break;
				case 214: key = 152; break;
				case 215: key = 175; break;
				case 216: key = 207; break;
				case 217: key = 50; break;
				case 218: key = 127; break;
				case 219: key = 154; break;
				case 220: key = 231; break;
				case 221: key = 181; break;
				case 222: key = 88; break;
				case 223: key = 220; break;
				case 224: key = 103; break;
				case 225: key = 221; break;
				case 226: key = 157; break;
				case 227: key = 228; break;
				case 228: key = 234; break;
				case 229: key = 201; break;
				case 230: key = 153; break;
				case 231: key = 194; break;
				case 232: key = 189; break;
				case 233: key = 190; break;
				case 234: key = 146; break;
				case 235: key = 246; break;
				case 236: key = 144; break;
				case 237: key = 2; break;
				case 238: key = 150; break;
				case 239: key = 129; break;
				case 240: key = 163; break;
				case 241: key = 48; break;
				case 242: key = 229; break;
				case 243: key = 162; break;
				case 244: key = 224; break;
				case 245: key = 226; break;
				case 246: key = 243; break;
				case 247: key = 79; break;
				case 248: key = 69; break;
				case 249: key = 171; break;
				case 250: key = 140; break;
				case 251: key = 46; break;
				case 252: key = 126; break;
				case 253: key = 37; break;
				case 254: key = 137; break;
				default: key = 74; break;
			}
			int evenKey = (keyMaterial & 0xff) - key;
			if (evenKey < 0) {evenKey += 256;}
			int oddKey = ((keyMaterial & 0xffff) >>> 8) - key;
			if (oddKey < 0) {oddKey += 256;}
			for (int pos = 0; pos < s.length; pos++) {
				if (pos % 2 == 0) {
					s[pos] ^= evenKey;
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ s[pos]) & 0xff;
				}
				else {
					s[pos] ^= oddKey;
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ s[pos]) & 0xff;
				}
			}
			decodedStrings[index] = new String(s).intern();
		}
		return decodedStrings[index];
	}
}
