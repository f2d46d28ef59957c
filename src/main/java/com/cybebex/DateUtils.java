/*
 * Date helpers: a fractional week count between two dates, and an English phrase for how long ago
 * a date was, measured against the current clock.
 */
package com.cybebex;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Divides the millisecond difference by the 604,800,000 ms in a week; the result is negative
     * when b precedes a, and dates 3.5 days apart give 0.5.
     */
    public static double weeksBetween(Date a, Date b) {
        return (b.getTime() - a.getTime()) / (1000d * 60 * 60 * 168f);
    }

    public static String toRelativeTimeString(Date date) {
        String timeString;
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        long dateint = date.getTime();
        // Whole seconds elapsed, truncated; future dates give a negative delta and "not yet".
        // Months count as 30 days and years as 365, so 3540 s gives "an hour ago" and 400 days
        // gives "one year ago".
        long delta = (now - dateint) / 1000;
        if (delta < 0) {
            timeString = "not yet";
        } else if (delta < 60) {
            timeString = (delta == 1 ? "a second" : delta + " seconds") + " ago";
        } else if (delta < 120) {
            timeString = "a minute ago";
        } else if (delta < 45 * 60) {
            timeString = (delta / 60) + " minutes ago";
        } else if (delta < 90 * 60) {
            timeString = "an hour ago";
        } else if (delta < 24 * 3600) {
            timeString = (delta / 3600) + " hours ago";
        } else if (delta < 48 * 3600) {
            timeString = "yesterday";
        } else {
            long days = delta / 24 / 3600; 
            if (delta < 30 * 24 * 3600) {
                timeString = (days) + " days ago";
            } else if (delta < 12 * 30 * 24 * 3600) {
                long months = days / 30;
                timeString = months <= 1 ? "one month ago" : months + " months ago";
            } else {
                long years = days / 365;
                timeString = years <= 1 ? "one year ago" : years + " years ago";
            }
        }
        return timeString;
    }
}
