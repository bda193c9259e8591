package com.leley.app.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stand-in for the maker's date formats.
 */
public class DateUtils {
    public static final ThreadLocal<DateFormat> DATE_FORMAT_5 = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
    };
}
