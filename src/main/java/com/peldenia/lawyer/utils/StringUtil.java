/*
 * Null-tolerant text checks: blank means null or only whitespace after trimming, and isNotBlank is
 * its exact negation.
 */
package com.peldenia.lawyer.utils;

public class StringUtil {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * Only digits, at least one.
     */
    public static boolean isNumeric(String text) {
        // matches needs the whole text to fit, so "12a" and "" both give false.
        return text != null && text.matches("\\d+");
    }
}
