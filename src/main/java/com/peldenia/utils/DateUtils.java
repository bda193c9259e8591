/*
 * Picks a date pattern by comparing the timestamp's calendar fields with the current time in the
 * default time zone, then formats it with Locale.CHINA.
 */
package com.peldenia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A time for a list: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd" this year, else
     * "yyyy-MM-dd".
     */
    public static String formatTime(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String pattern;
        // The year is checked first, so the day-of-year comparisons only run within one year: 1
        // January compared with 31 December of the year before gets the full date, not the
        // yesterday form.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天 HH:mm";
        } else {
            // Every other day of the same year, including later days, gets month and day.
            pattern = "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
