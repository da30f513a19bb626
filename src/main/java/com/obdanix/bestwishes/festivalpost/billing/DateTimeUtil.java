/*
 * Holds period lengths in milliseconds and one check of whether a given moment has passed.
 */
package com.obdanix.bestwishes.festivalpost.billing;

/**
 * Subscription periods, counted in days of 24 hours: a month is 30 days and a year 365.
 */
public class DateTimeUtil {
    /**
     * The 24L makes this arithmetic long, and since DAY_IN_MILLIS is long, the products below are
     * long too. For example, 30 days is 2,592,000,000 ms, which is above the int maximum.
     */
    public static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;
    public static final long THIRTY_DAYS_IN_MILLIS = 30 * DAY_IN_MILLIS;
    public static final long THREE_MONTH_IN_MILLIS = 3 * THIRTY_DAYS_IN_MILLIS;
    public static final long SIX_MONTH_IN_MILLIS = 6 * THIRTY_DAYS_IN_MILLIS;
    public static final long YEAR_IN_MILLIS = 365 * DAY_IN_MILLIS;

    /**
     * True for any time strictly before now; a time equal to the current millisecond counts as not
     * past.
     */
    public static boolean isDateTimePast(long timeMillis) {
        return timeMillis < System.currentTimeMillis();
    }
}
