package com.jzxiang.pickerview.data;

/**
 * Stand-in for the time picker's kinds: a date, or a date with the time of day.
 */
public enum Type {
    YEAR_MONTH_DAY, MONTH_DAY_HOUR_MIN
}
