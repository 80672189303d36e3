/*
 * Answers whether a calendar lies in the current or next day, week, month, quarter or year. It
 * does this by building the half-open interval [start, end) of that period from the current time
 * and testing the calendar against it. Each public check forwards to isInPeriod with a Calendar
 * field or the QUARTER sentinel and an offset of 0 or 1. Only isAtMonth reads the month field
 * directly.
 */
package com.jidesoft.utils;

import java.util.Calendar;

/**
 * Checks on dates relative to today: whether a date is today, in the next week, in this quarter and so on. Weeks start
 * on the first day of the week of the default locale, quarters in January, April, July and October.
 */
public class DateUtils {
    /**
     * Not a Calendar field. isInPeriod swaps it for MONTH with a length of 3 before any Calendar
     * call uses it.
     */
    private static final int QUARTER = -1;

    public static boolean isAtMonth(Calendar calendar, int month) {
        // Calendar counts months from 0, so January is 0.
        return calendar.get(Calendar.MONTH) == month;
    }

    public static boolean isToday(Calendar calendar) {
        return isInPeriod(calendar, Calendar.DATE, 0);
    }

    public static boolean isTomorrow(Calendar calendar) {
        return isInPeriod(calendar, Calendar.DATE, 1);
    }

    public static boolean isThisWeek(Calendar calendar) {
        return isInPeriod(calendar, Calendar.WEEK_OF_YEAR, 0);
    }

    public static boolean isNextWeek(Calendar calendar) {
        return isInPeriod(calendar, Calendar.WEEK_OF_YEAR, 1);
    }

    public static boolean isThisMonth(Calendar calendar) {
        return isInPeriod(calendar, Calendar.MONTH, 0);
    }

    public static boolean isNextMonth(Calendar calendar) {
        return isInPeriod(calendar, Calendar.MONTH, 1);
    }

    public static boolean isThisQuarter(Calendar calendar) {
        return isInPeriod(calendar, QUARTER, 0);
    }

    public static boolean isNextQuarter(Calendar calendar) {
        return isInPeriod(calendar, QUARTER, 1);
    }

    public static boolean isThisYear(Calendar calendar) {
        return isInPeriod(calendar, Calendar.YEAR, 0);
    }

    public static boolean isNextYear(Calendar calendar) {
        return isInPeriod(calendar, Calendar.YEAR, 1);
    }

    /**
     * Checks if the calendar lies in the period that is offset periods after the one holding today.
     *
     * @param calendar the calendar to check.
     * @param period   Calendar.DATE, WEEK_OF_YEAR, MONTH or YEAR, or QUARTER.
     * @param offset   0 for the current period, 1 for the next one.
     * @return true if the calendar is in that period.
     */
    private static boolean isInPeriod(Calendar calendar, int period, int offset) {
        // Today is taken in the checked calendar's time zone and the default locale, then cut back
        // to midnight.
        Calendar start = Calendar.getInstance(calendar.getTimeZone());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        int field = period;
        int length = 1;
        if (period == Calendar.WEEK_OF_YEAR) {
            // Steps back to the first day of the week. With Monday first (2) and today a Sunday
            // (1), (1 - 2 + 7) % 7 = 6 days back.
            start.add(Calendar.DATE, -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
            field = Calendar.DATE;
            length = 7;
        }
        else if (period != Calendar.DATE) {
            // Day 1 is set before the month, so that on the 31st, moving to a 30-day month does
            // not roll over into the month after.
            start.set(Calendar.DAY_OF_MONTH, 1);
            if (period == QUARTER) {
                field = Calendar.MONTH;
                length = 3;
            }
            // Finds the first month of the quarter. For August, 7 / 3 * 3 = 6, which is July. For
            // MONTH the length is 1, so the current month is kept.
            start.set(Calendar.MONTH, period == Calendar.YEAR ? 0 : start.get(Calendar.MONTH) / length * length);
        }
        start.add(field, offset * length);
        Calendar end = (Calendar) start.clone();
        end.add(field, length);
        // Start is inclusive and end exclusive, so the midnight that begins the next period is not
        // counted.
        return !calendar.before(start) && calendar.before(end);
    }
}
