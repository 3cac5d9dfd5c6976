/*
 * Turns escaped code units written as a backslash, a u and four hex digits into the characters
 * they name, copying all other text unchanged.
 */
package com.lz.chengyu.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtil {

    /**
     * The regex matches a literal backslash, then u, then exactly four hex digits, captured as
     * group 1.
     */
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * 把文字中的 \\uXXXX 转成对应字符，其余不变
     */
    public static String unicodeToString(String mString) {
        if (mString == null) {
            return null;
        }
        Matcher matcher = UNICODE.matcher(mString);
        StringBuffer mBuffer = new StringBuffer();
        while (matcher.find()) {
            // The hex digits are read base 16, so 0041 gives 65, the char A.
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            // The character is quoted so that a decoded backslash or dollar sign is not read as a
            // group reference.
            matcher.appendReplacement(mBuffer, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(mBuffer);
        return mBuffer.toString();
    }
}
