package ep.dhcsoft.java;

/**
 * Utilities for data conversion purposes.
 */
public final class ConversionUtilities {

	/**
	 * Private constructor to prevent creation of an instances.
	 */
	private ConversionUtilities() {
	}

	/**
	 * Encoding and decoding of BASE64 encoded Strings.
	 */
	public static class Base64 {

		/**
		 * The 64 Base64 characters followed by the padding character.
		 */
		private final static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();

		/**
		 * Translates a Base64 value to either its 6-bit reconstruction value
		 * or a negative number indicating some other meaning.
		 */
		private final static byte[] decodeTable = new byte[256];
		
		// static block
		static {
			// Every table entry is -1 except the 64 alphabet characters. This includes '=',
			// because the second loop stops before index 64.
			int i = 0;
			for (i = 0; i < 256; i++) {
				decodeTable[i] = -1;
			}
			
			for (i = 0; i < 64; i++) {
				decodeTable[alphabet[i]] = (byte) i;
			}
		}

		/**
		 * <p>
		 * Use this method to encode a string as base64.
		 * </p>
		 *
		 * @param content (in): The string to encode. If content is <code>null</code>
		 *            or empty then base64 will be returned as an empty array.
		 * @return The base64 representation of the string's bytes.
		 */
		public static final char[] encode(String content) {
			if (content == null) {
				return new char[0];
			}
			// The string is converted to bytes with the platform default charset.
			return encode(content.getBytes(), 0, content.getBytes().length);
		}

		/**
		 * <p>
		 * Use this method to encode a byte array as base64.
		 * </p>
		 *
		 * @param buf (in): The byte array to encode. If buf is <code>null</code>
		 *            or there are no data then base64 will be returned as an empty array.
		 * @return The base64 representation of the byte array.
		 */
		public static final char[] encode(byte[] buf) {
			if (buf == null) {
				return new char[0];
			}
			return encode(buf, 0, buf.length);
		}

		/**
		 * <p>
		 * Use this method to encode a byte array as base64.
		 * </p>
		 *
		 * <p>
		 * The padding is handled separately after the full 3-byte groups.
		 * </p>
		 *
		 * @param buf (in): The byte array to encode. If buf is <code>null</code>
		 *            or there are no data (<code>length</code> is 0)
		 *            then base64 will be returned as an empty array.
		 * @param offset (in): Where in the byte array to start encoding.
		 * @param length (in): Number of bytes to encode.
		 * @return The base64 representation of the byte array.
		 */
		public static final char[] encode(byte[] buf, int offset, int length) {
			// A zero or negative length gives an empty result.
			if (buf == null || length <= 0) {
				return new char[0];
			}
			// Each started group of 3 bytes becomes 4 characters. For example, 4 bytes give 8
			// characters.
			char[] b64 = new char[4 * ((length+2)/3)];  // This is the size of the output
			int ii, jj, kk; // Indicies
			int bits24;

			jj = 0;
			// Only whole 3-byte groups are handled here. The 1 or 2 leftover bytes are padded
			// below.
			for (ii = offset; ii < offset + (length - (length % 3)); ii += 3) {
				// The masks strip sign extension. Byte -1 shifted left by 16 is 0xFFFF0000, and
				// masking leaves 0x00FF0000.
				bits24 = (buf[ii] << 16 & 0xFF0000) | (buf[ii+1] << 8 & 0xFF00) | (buf[ii+2] & 0xFF);

				b64[jj++] = alphabet[bits24 >> 18 & 0x3f];
				b64[jj++] = alphabet[bits24 >> 12 & 0x3f];
				b64[jj++] = alphabet[bits24 >>  6 & 0x3f];
				b64[jj++] = alphabet[bits24       & 0x3f];
			}

			switch (length % 3) {
				case 0 :
					break; // nothing to do, we've perfectly consumed all data
				// Two leftover bytes give three characters and one '='.
				case 2 :
					kk = offset + length - (length % 3); // here we begin
					bits24 = 0;
					bits24 = (buf[kk] << 16 & 0xFF0000 ) | (buf[kk+1] << 8 & 0xFF00 );

					b64[jj++] = alphabet[bits24 >> 18 & 0x3f];
					b64[jj++] = alphabet[bits24 >> 12 & 0x3f];
					b64[jj++] = alphabet[bits24 >> 6  & 0x3f];
					b64[jj] = '=';    // padding
					break;
				// One leftover byte gives two characters and "==".
				case 1 :
					kk = offset + length - (length % 3); // here we begin
					bits24 = buf[kk] << 16 & 0xff0000 ;

					b64[jj++] = alphabet[bits24 >> 18 & 0x3f];
					b64[jj++] = alphabet[bits24 >> 12 & 0x3f];
					b64[jj++] = '='; // padding
					b64[jj] = '=';   // padding
					break;

			}

			return b64;
		}
		
		/**
		 * <p>
		 * Use this method to decode a string of bytes as base64.
		 * </p>
		 *
		 * @param content (in): The char array to decode.
		 * @return The string representation of the decoded char array.
		 */
		public static final String getString(char[] content) {
			// The decoded bytes are turned into a String with the platform default charset.
			return new String(getByteArray(content));
		}		

		/**
		 * <p>
		 * Use this method to decode a string of bytes as base64.
		 * </p>
		 *
		 * @param content (in): The string to decode.
		 * @return The string representation of the decoded char array.
		 */
		public static final String getString(String content) {
			return new String(getByteArray(content));
		}
		
		/**
		 * <p>
		 * Use this method to decode a string of bytes as base64.
		 * </p>
		 *
		 * @param content (in): The string to decode.
		 * @return The byte representation of the decoded string.
		 */
		public static final byte[] getByteArray(String content) {
			if (content == null) {
				return new byte[0];
			}
			char[] contentarray = content.toCharArray();
			return getByteArray(contentarray, 0, contentarray.length);
		}

		/**
		 * <p>
		 * Use this method to decode a string of bytes as base64.
		 * </p>
		 *
		 * @param content (in): The char array to decode. 
		 * @return The byte representation of the decoded char array.
		 */
		public static final byte[] getByteArray(char[] content) {
			if (content == null) {
				return new byte[0];
			}
			
			return getByteArray(content, 0, content.length);
		}

		/**
		 * <p>
		 * Use this method to decode a string of bytes as base64.
		 * </p>
		 *
		 * @param content (in): The char array to decode. 
		 * @param offset (in): Where in the char array to start decoding.
		 * @param length (in): Number of chars to decode.
		 * @return The byte representation of the decoded char array.
		 */
		public static final byte[] getByteArray(char[] content, int offset, int length) {
			if (content == null) {
				return new byte[0];
			}

			// concat 24 bits
			int bits24 = 0;
			// number of pending bits in bits24
			int bytePos = 0;
			// position in byte array
			int byteIndex = 0;
			// this is the size of the input array, without invalid characters
			int validContentLength = length;
			// possible padding characters
			int possiblePaddingChars = 0;

			// The first pass counts the characters that will be kept: alphabet characters and '='.
			// Whitespace and line breaks drop out.
			for (int index = offset; index < offset+length; index++) {
				// we only want valid characters
				byte codedChar = decodeTable[content[index] & 0xff];
				if (codedChar < 0) {
					if (content[index] != '=') {
						validContentLength--;
					} else {
						// we have one more padding character
						possiblePaddingChars++;
					}
				}
			}

			int size = 0;
			// Every character other than padding gives 6 bits, and each full 8 bits a byte. For
			// "QQ==" and for "QQ", 2 characters give 12 bits, so 1 byte.
			size = (validContentLength - possiblePaddingChars) * 6 / 8;
			byte[] bytearray = new byte[size];

			for (int index = offset; index < offset+length; index++) {
				byte codedChar = decodeTable[content[index] & 0xff];
				if (codedChar >= 0) {
					// asure we have right amount of bits in bits24
					bits24 <<= 6;
					bytePos += 6;
					// append only valid data
					bits24 |= codedChar;
					if (bytePos >= 8) {
						bytePos -= 8;
						// The byte cast keeps only the low 8 bits, so older bits above them do not
						// matter. In "QQ==", each 'Q' is 16: 16<<6|16 = 1040, 12 bits are pending,
						// 1040>>4 = 65, which is 0x41.
						bytearray[byteIndex++] = (byte) (bits24 >> bytePos);
					}
				}
			}
			return bytearray;
		}
	}

	/**
	 * Encoding and decoding of HEX encoded Strings.
	 */
	public static class Hex {

		/**
		 * Character array containing available characters
		 */
		private static char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		
		/**
		 * Swaps bytes inside a byte array.
		 * This swaps the high-order byte with the low-order byte.
		 * 
		 * @param input	complete array to swap bytes
		 * @return swapped byte array
		 */
		public static final byte[] swapBytes(byte[] input) {
			// Adjacent pairs are swapped. The input length must be even, or input[index+1] throws
			// ArrayIndexOutOfBoundsException.
			byte[] result = new byte[input.length];
			
			for (int index = 0; index < input.length; index += 2) {
				result[index] = input[index+1];
				result[index+1] = input[index];
			}
			return result;
		}

		/**
		 * Converts bytes to hex string.
		 * 
		 * @param value	complete byte array to encode
		 * @return	hex String representation of the byte array
		 */
		public static final String encode(byte[] value) {
			if (value == null) {
				return "";
			}
		    // Two hex digits per byte.
		    char[] buf = new char[value.length << 1];
			int pos = 0;
		    for (int index = 0; index < value.length; index++) {
		        // Masking after the shift drops sign extension, so byte -1 gives "FF".
		        buf[pos++] = hexDigits[(value[index] >> 4) & 0x0F];
		        buf[pos++] = hexDigits[value[index] & 0x0F];
		    }
		    return new String(buf);
		}
		
		/**
		 * Converts a byte to hex string.
		 * 
		 * @param val	byte to encode
		 * @return	hex String representation of the byte
		 */
		public static final String encode(byte val) {
	    	char[] buf = new char[2];
	        buf[0] = hexDigits[(val >> 4) & 0x0F];
	        buf[1] = hexDigits[val & 0x0F];
	        return new String(buf);
		}

		/**
		 * Converts char to hex string.
		 * 
		 * @param val	character to encode
		 * @return	hex String representation of the character
		 */
		public static final String encode(char val) {
	    	// A char is 16 bits and gives 4 digits, so 'A' gives "0041".
	    	char[] buf = new char[4];
	        buf[0] = hexDigits[(val >> 12) & 0x0F];
	        buf[1] = hexDigits[(val >> 8) & 0x0F];
	        buf[2] = hexDigits[(val >> 4) & 0x0F];
	        buf[3] = hexDigits[val & 0x0F];
	        return new String(buf);
		}

	    // Hex format a value
	    /**
	     * Converts an integer value to hex string.
	     * 
	     * @param value	integer value to encode
	     * @return	hex String representation of the integer value
	     */
	    public static final String encode(int value) {
	    	// Always 8 digits with leading zeros: 255 gives "000000FF" and -1 gives "FFFFFFFF".
	    	char[] buf = new char[8];
	        buf[0] = hexDigits[(value >> 28) & 0x0F];
	        buf[1] = hexDigits[(value >> 24) & 0x0F];
	        buf[2] = hexDigits[(value >> 20) & 0x0F];
	        buf[3] = hexDigits[(value >> 16) & 0x0F];
	        buf[4] = hexDigits[(value >> 12) & 0x0F];
	        buf[5] = hexDigits[(value >> 8) & 0x0F];
	        buf[6] = hexDigits[(value >> 4) & 0x0F];
	        buf[7] = hexDigits[value & 0x0F];
	        return new String(buf);
	    }
	    
		/**
		 * Creates a byte array from the given hex string value.
		 * 
		 * @param contentAsHexString The hex string; its length should be even, otherwise it should be padded with 0 in front.
		 * @return	byte array, which creates a byte out of 2 characters
		 */
	    public static final byte[] getByteArray(String contentAsHexString) {
			if (contentAsHexString == null) {
				return new byte[0];
			}
			
			char[] hexChars = contentAsHexString.toCharArray();
			
			return getByteArray(hexChars, 0, hexChars.length);
	    }
	    
		/**
		 * Creates a byte array from the given hex characters.
		 * 
		 * @param hexChars The hex characters; their count should be even, otherwise they should be padded with 0 in front.
		 * @param offset Where in the char array to start.
		 * @param len Number of hex characters to convert.
		 * @return	byte array, which creates a byte out of 2 characters
		 */
	    public static final byte[] getByteArray(char[] hexChars, int offset, int len) {
			if (hexChars == null) {
				return new byte[0];
			}

			// Rounds up for an odd count. The last character then fills a high nibble: "ABC" gives
			// {0xAB, 0xC0}.
			byte[] resultBytes = new byte[((len + 1) / 2)];
	    	byte digit = 0;
	    	for (int index = 0; index < len; index++) {
	    		// Character.digit accepts both upper and lower case hex digits.
	    		digit = (byte) Character.digit(hexChars[offset + index], 16);
	    		// index>>1 selects the byte. Even positions fill the high nibble and odd positions
	    		// the low nibble.
	    		resultBytes[index >> 1] |= digit << ((index & 1) == 0 ? 4 : 0);
	    	}
	    	return resultBytes;
	    }
	}

	/**
	 * Encoding and decoding of integers
	 */
	public static class Integer {

		/**
		 * Creates an int out of a byte-Array out of the first 4 bytes.
		 * 
		 * @param source byte array containing the data
		 * @return 4 bytes of source as an int
		 */
		public static final int toInt(byte[] source) {
			int result = 0;
			// Reads at most the first 4 bytes, big-endian. Fewer bytes give a smaller value: {1,2}
			// gives 258, and an empty array gives 0.
			int len = (source.length <= 4) ? source.length : 4;
			for (int index = 0; index < len; index++) {
				result = (result << 8) | (source[index] & 0xff);
			}
			return result;
		}

		/**
		 * Converts byte array containing an integer value to an int.
		 * 
		 * @param bytes The byte-array to be converted.
		 * @return The int value of the given byte array.
		 */
		public static final int byteArrayToInt(byte[] bytes) {
			// Needs at least 4 bytes, big-endian. Only bytes[0] keeps its sign, so {0xFF,0,0,1}
			// gives -16777215.
			return (bytes[0] << 24) + ((bytes[1] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);
		}

		/**
		 * Converts an int into a byte array.
		 * 
		 * @param value The value to be converted as int. 
		 * @return The given int value converted into a byte array.
		 */
		public static final byte[] intToByteArray(int value) {
			// Big-endian, the inverse of byteArrayToInt: 258 gives {0,0,1,2}. Whether >> or >>> is
			// used makes no difference after the byte cast.
			return new byte[] {
					(byte)(value >> 24),
					(byte)(value >>> 16),
					(byte)(value >>> 8),
					(byte)value
					};
		}
	}

	/**
	 * Encoding and decoding of doubles
	 */
	public static class Double {

		/**
		 *	Converts a byteArray to a double.
		 * 
		 * @param source	byte array containing the data.
		 * @return <code>source</code> as a double
		 */
		public static double toDouble(byte[] source) {
			long longValue = 0;
			int i = 0;
			
			// Little-endian: source[0] is the lowest byte, the opposite order to the Integer
			// helpers. At least 8 bytes are required.
			for (int shift = 0; shift < 64; shift += 8) {
				longValue |= (long) (source[i++] & 0xff) << shift;
			}
			return java.lang.Double.longBitsToDouble(longValue);
		}
		
	}
}
