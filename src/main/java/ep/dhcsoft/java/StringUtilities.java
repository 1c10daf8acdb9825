package ep.dhcsoft.java;

import java.util.Random;

/**
 * Utilities for common manipulation of Strings
 */
public final class StringUtilities {
    /**
     * Read once when the class loads, so later changes to the property are not seen.
     */
    private static final String lineSeparator = System.getProperty("line.separator");
    private static final Random random = new Random();

    private StringUtilities() {
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2) {
        // A null s1 makes the StringBuffer constructor throw. A null in any later argument is
        // appended as the text "null".
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        return sb.toString();
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2, String s3) {
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2, String s3, String s4) {
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        return sb.toString();
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2, String s3, String s4, String s5) {
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        sb.append(s5);
        return sb.toString();
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2, String s3, String s4, String s5,
                                           String s6) {
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        sb.append(s5);
        sb.append(s6);
        return sb.toString();
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2, String s3, String s4, String s5,
                                           String s6, String s7) {
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        sb.append(s5);
        sb.append(s6);
        sb.append(s7);
        return sb.toString();
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2, String s3, String s4, String s5,
                                           String s6, String s7, String s8) {
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        sb.append(s5);
        sb.append(s6);
        sb.append(s7);
        sb.append(s8);
        return sb.toString();
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2, String s3, String s4, String s5,
                                           String s6, String s7, String s8, String s9) {
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        sb.append(s5);
        sb.append(s6);
        sb.append(s7);
        sb.append(s8);
        sb.append(s9);
        return sb.toString();
    }

    /**
     * Returns the given strings concatenated in order.
     *
     * @return A <code>String</code> that is the concatenation of the arguments.
     */
    public static final String concatenate(String s1, String s2, String s3, String s4, String s5,
                                           String s6, String s7, String s8, String s9, String s10) {
        StringBuffer sb = new StringBuffer(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        sb.append(s5);
        sb.append(s6);
        sb.append(s7);
        sb.append(s8);
        sb.append(s9);
        sb.append(s10);
        return sb.toString();
    }

    /**
     * Checks whether the string comprises only characters found in the input
     * string.
     *
     * @param aString The string to be validated.
     * @param input   The string of allowed characters.
     *
     * @return <code>True</code> if the string contains only allowed characters.
     */
    public static final boolean containsOnly(String aString, String input) {
        // null for either argument returns false, where most helpers here return null.
        if ((aString == null) || (input == null)) {
            return false;
        }
        int numChars = aString.length();
        // An empty aString passes even when input is empty, because this check comes first.
        if (numChars == 0) {
            return true;
        }
        if (input.length() == 0) {
            return false;
        }
        for (int x = 0; x < numChars; x++) {
            // Each UTF-16 unit is checked on its own, so a surrogate pair passes when both halves
            // appear anywhere in input.
            String sub = aString.substring(x, x + 1);
            if (input.indexOf(sub) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the text with the characters that XML reserves written as entities, so that it
     * stays text inside an element or a quoted attribute. A null text gives "null".
     */
    public static final String escapeXml(String text) {
        return String.valueOf(text).replaceAll("&", "&amp;").replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
    }

    /**
     * Returns the "line.separator" system property value.
     *
     * @return The <code>line.separator</code> value.
     */
    public static final String getLineSeparator() {
        return lineSeparator;
    }

    /**
     * Return a random String.
     *
     * @return A random String.
     */
    public static String getRandomString() {
        // The hex form drops leading zeros and treats the long as unsigned, so the result is 1 to
        // 16 characters, and a negative value gives 16.
        return Long.toHexString(random.nextLong());
    }

    /**
     * <p>Removes contiguous spaces from the input string, starting from the
     * beginning of the string.  <code>leftTrim(" this ")</code> is
     * <code>"this "</code>.</p>
     *
     * @param str The <code>String</code> whose <code>char</code>s are to be
     *            removed.
     *
     * @return A <code>String</code> with leading spaces removed.
     */
    public static final String leftTrim(String str) {
        return removeLeadingChar(str, ' ');
    }

    /**
     * <p>Returns the input string with as many copies of the input char
     * as necessary inserted into the beginning so that the result is
     * the desired length.  <code>lpad("345", '0', 6).equals("000345")</code>.</p>
     * <p>If the string length is equal to or greater than the expected length,
     * the string will be returned unmodified.</p>
     *
     * @param stringToPad String to which the padding should be applied.
     * @param padChar     Character that should be inserted to the left of the given string.
     * @param length      The desired length of the final (padded) string.
     *
     * @return A <code>String</code> that is the result of the padding
     *         operation.
     */
    public static final String lpad(String stringToPad, char padChar, int length) {
        if (stringToPad == null) {
            stringToPad = "";
        }
        int sLen = stringToPad.length();
        // A length of zero or less returns the string as is, and a null string is treated as
        // empty, so the result is never null.
        if (sLen >= length) {
            return stringToPad;
        }
        char[] padded = new char[length];
        // For lpad("345", '0', 6), startIndex is 3: the text fills slots 3 to 5 and the pad char
        // fills 0 to 2.
        int startIndex = length - sLen;
        stringToPad.getChars(0, sLen, padded, startIndex);
        for (int x = 0; x < startIndex; x++) {
            padded[x] = padChar;
        }
        return new String(padded);
    }

    /**
     * <p>Returns the input string with as many copies of the char as necessary
     * appended to it so that the result is as long as the third argument.
     * <code>pad("34", '0', 5).equals("34000")</code>.</p>
     * <p>If the string length is equal to or greater than the expected length,
     * the string will be returned unmodified.</p>
     *
     * @param stringToPad String to which the padding should be applied.
     * @param padChar     Character that should be appended to the right of the given string.
     * @param length      The desired length of the final (padded) string.
     *
     * @return A <code>String</code> that is the result of the padding
     *         operation.
     */
    public static final String pad(String stringToPad, char padChar, int length) {
        if (stringToPad == null) {
            stringToPad = "";
        }
        int sLen = stringToPad.length();
        // As in lpad, a short or negative length returns the string unchanged, and null becomes
        // empty.
        if (sLen >= length) {
            return stringToPad;
        }
        char[] padded = new char[length];
        stringToPad.getChars(0, sLen, padded, 0);
        for (int x = sLen; x < length; x++) {
            padded[x] = padChar;
        }
        return new String(padded);
    }

    /**
     * <p>Removes all leading occurrences of the input char from the string.
     * <code>removeLeadingChar("0012", '0')</code> is <code>"12"</code>.</p>
     *
     * @param str The <code>String</code> whose <code>char</code>s are to be
     *            removed.
     * @param ch  The character to remove.
     *
     * @return A <code>String</code> with the leading characters removed.
     */
    public static final String removeLeadingChar(String str, char ch) {
        if (str == null) {
            return null;
        }
        if (str.equals("")) {
            return str;
        }
        int strLen = str.length();
        // Returns from the first char that differs. If every char equals ch the result is empty,
        // so "000" becomes "".
        for (int x = 0; x < strLen; x++) {
            if (str.charAt(x) != ch) {
                return str.substring(x);
            }
        }
        return "";
    }

    /**
     * Returns a string concatenated with itself n-number of times.
     *
     * @param str         The string to repeat.
     * @param occurrences The number of times to concatenate the given argument.
     *
     * @return The repeated string.
     */
    public static final String repeat(String str, int occurrences) {
        if (str == null) {
            return null;
        }
        if (str.equals("")) {
            return str;
        }
        // occurrences must not be negative, since the capacity is computed from it before the
        // loop. Zero gives an empty string.
        StringBuffer sb = new StringBuffer(occurrences * str.length());
        for (int x = 0; x < occurrences; x++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * <p>Removes contiguous spaces from the end of a given string.
     * <code>rightTrim("82  ")</code> is <code>"82"</code>.
     * <code>rightTrim(" 82 ")</code> is <code>" 82"</code></p>
     *
     * @param s The string to trim.
     *
     * @return The string without trailing spaces.
     */
    public static final String rightTrim(String s) {
        if (s == null) {
            return null;
        }
        if (s.equals("")) {
            return s;
        }
        // Only the space char is trimmed. Tabs and other whitespace stay.
        for (int x = s.length() - 1; x >= 0; x--) {
            if (s.charAt(x) != ' ') {
                return s.substring(0, x + 1);
            }
        }
        return "";
    }

    /**
     * Returns the substring of the specified length, beginning at the specified
     * position in the input string.
     *
     * @param s          The source string.
     * @param beginIndex The start position.
     * @param length     The maximum length of the result.
     *
     * @return The substring, or an empty string if the start lies beyond the end.
     */
    public static final String subString(String s, int beginIndex, int length) {
        if (s == null) {
            return null;
        }

        int strLength = s.length();
        // A start at or past the end returns empty. Otherwise the end is clamped, so
        // subString("abcd", 2, 10) is "cd". beginIndex must not be negative.
        if (strLength <= beginIndex) {
            return "";
        } else {
            return s.substring(beginIndex, Math.min(beginIndex + length, strLength));
        }
    }

    /**
     * Returns the substring of the specified length, beginning at the specified
     * position in the input string and having any right-hand padding blanks
     * removed.
     *
     * @param s          The source string.
     * @param beginIndex The start position.
     * @param length     The maximum length of the result.
     *
     * @return substring without right-trailing padding.
     */
    public static final String subStringRTrim(String s, int beginIndex, int length) {
        if (s == null) {
            return null;
        }

        int strLength = s.length();
        if (strLength <= beginIndex) {
            return "";
        } else {
            // Trimming happens after the cut, so only blanks inside the window are removed:
            // subStringRTrim("ab  cd", 0, 4) is "ab".
            return rightTrim(s.substring(beginIndex, Math.min(beginIndex + length, strLength)));
        }
    }

    /**
     * <p>Converts the first <code>char</code> of a <code>String</code> to its
     * lower case equivalent.</p>
     *
     * @param aString A valid <code>String</code>.
     *
     * @return A <code>String</code> with its first character converted to
     *         lower case.
     */
    public static final String toLowerCaseFirstChar(String aString) {
        if (aString == null) {
            return null;
        }
        if (aString.equals("")) {
            return aString;
        }
        int strLen = aString.length();
        // toLowerCase uses the default locale, so some letters can convert differently depending
        // on it.
        if (strLen == 1) {
            return aString.toLowerCase();
        }
        StringBuffer sb = new StringBuffer(aString.substring(0, 1).toLowerCase());
        sb.append(aString.substring(1));
        return sb.toString();
    }

    /**
     * Converts a Unicode string to a quoted Java string literal in which
     * control characters, quotes and backslashes are escaped and all characters
     * outside printable ASCII are written as Unicode escapes.
     *
     * @param input The Unicode String to be converted to escaped ASCII.
     * @return The converted String.
     */
    public static String unicode2java(String input) {
        String str = "\"";
        // input must not be null, because its length is read without a check.
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            // Tab, newline, carriage return, backslash and double quote get their Java escapes,
            // and other characters from 32 to 126 pass through. Everything else becomes a
            // backslash, 'u' and four hex digits, so 'é' (0x00E9) gives the digits 0, 0, E, 9.
            str += ch == '\t' ? "\\t" :
                    ch == '\n' ? "\\n" :
                            ch == '\r' ? "\\r" :
                                    ch == '\\' ? "\\\\" :
                                            ch == '"' ? "\\\"" :
                                                    (int) ch >= 32 && (int) ch <= 126 ? "" + ch :
                                                            "\\u" + toHexDigit((int) ch >>> 12)
                                                                    + toHexDigit((int) ch >>> 8)
                                                                    + toHexDigit((int) ch >>> 4)
                                                                    + toHexDigit((int) ch);
        }
        str += '"';
        return str;
    }

    /**
     * Only the low four bits of n are used, so each shifted char picks out one nibble: 0x00E9 >>>
     * 4 is 0x0E, giving E.
     */
    private static String toHexDigit(int n) {
        String digits[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C",
                "D", "E", "F"};
        return digits[n & 0x0F];
    }

}
