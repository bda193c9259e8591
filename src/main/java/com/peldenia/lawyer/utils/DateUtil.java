/*
 * Formats dates into the short pieces the lists show, and parses the server's date text back. Each
 * call builds its own SimpleDateFormat with Locale.CHINA, so no formatter is shared between
 * threads. The day checks compare formatted day text with the current day. The countdown helpers
 * subtract two parsed texts in whole minutes.
 */
package com.peldenia.lawyer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the lists show them; full dates are "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
     */
    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getYYYYMMDD(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * The date part of "yyyy-MM-dd ..." text; text too short is returned as it is.
     */
    public static String getYYYYMMDD(String date) {
        // Text of 19 characters gives its first 10; null or shorter text comes back unchanged.
        return date != null && date.length() >= 10 ? date.substring(0, 10) : date;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd HH:mm"; null when it is neither.
     */
    public static Date parseDate(String text) {
        // The full pattern is tried first because parse(String) need not use all of the text: the
        // minute pattern would also accept a full timestamp and drop its seconds.
        for (String pattern : new String[]{FULL, "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * Days are compared as formatted "yyyy-MM-dd" text in the default time zone. Adding -1 to
     * DAY_OF_YEAR rolls back across month and year ends.
     */
    private static boolean sameDay(Date date, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // A null date is never today or yesterday.
        return date != null && getYYYYMMDD(date).equals(getYYYYMMDD(day.getTime()));
    }

    public static boolean isToday(Date date) {
        return sameDay(date, 0);
    }

    public static boolean isYesterday(Date date) {
        return sameDay(date, 1);
    }

    public static String getHHMM(Date date) {
        return format(date, "HH:mm");
    }

    public static String MMDD(Date date) {
        return format(date, "MM-dd");
    }

    public static String getMM(Date date) {
        return format(date, "MM");
    }

    public static String getDD(Date date) {
        return format(date, "dd");
    }

    public static String date2String(Date date) {
        return format(date, FULL);
    }

    private static long minutesBetween(String start, String end) {
        Date from = parseDate(start);
        Date to = parseDate(end);
        // If either text fails to parse, the result is 0. Division truncates toward zero, so
        // 119,999 ms gives 1 minute, and an end before the start gives a negative count.
        return from == null || to == null ? 0 : (to.getTime() - from.getTime()) / 60000;
    }

    /**
     * Whole minutes from start to end.
     */
    public static int countDwonMin(String start, String end) {
        return (int) minutesBetween(start, end);
    }

    /**
     * Whole hours from start to end.
     */
    public static int countDwonHou(String start, String end) {
        // Hours are whole minutes divided by 60, truncated: 119 minutes gives 1, and -59 gives 0.
        return (int) (minutesBetween(start, end) / 60);
    }
}
