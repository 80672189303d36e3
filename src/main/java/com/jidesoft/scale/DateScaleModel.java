/*
 * Splits a date range into calendar periods with java.util.Calendar in the default time zone and
 * locale. getPeriodStart truncates an instant to midnight and then back to the start of its week,
 * month or year. getPeriodEnd adds one step of the period's field to that start.
 * getPeriodBoundaries chains the two from the period that holds start until a boundary reaches
 * end. Positions are epoch milliseconds, so the scale is linear in time.
 */
package com.jidesoft.scale;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A {@link ScaleModel} of dates in the default time zone. The position of a date is its time in milliseconds.
 */
public class DateScaleModel implements ScaleModel<Date> {
    public List<Date> getPeriodBoundaries(Period period, Date start, Date end) {
        List<Date> boundaries = new ArrayList<>();
        Date boundary = getPeriodStart(period, start);
        boundaries.add(boundary);
        // Stops at the first boundary that is not before end. Example for DAY: start at 10:00 on
        // day 1 and end at 09:00 on day 3 give midnights of days 1, 2, 3 and 4, which is four
        // boundaries and three periods.
        while (boundary.before(end)) {
            boundary = getPeriodEnd(period, boundary);
            boundaries.add(boundary);
        }
        return boundaries;
    }

    public Date getPeriodStart(Period period, Date instant) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(instant);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (period == Period.WEEK) {
            // Example: with Sunday (1) as the first day, a Wednesday (4) gives (4 - 1 + 7) % 7 = 3
            // days back. The +7 keeps the result non-negative when the week starts later in the
            // numbering; with Monday (2) first, a Sunday (1) gives 6.
            int daysIntoWeek = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
            calendar.add(Calendar.DAY_OF_MONTH, -daysIntoWeek);
        }
        else if (period != Period.DAY) {
            // Any period other than DAY and WEEK is handled here as a month or a year.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            if (period == Period.YEAR) {
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
            }
        }
        return calendar.getTime();
    }

    public Date getPeriodEnd(Period period, Date instant) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getPeriodStart(period, instant));
        // Adds to the truncated start, so the result is the next boundary. For example, MONTH from
        // the middle of a month gives the 1st of the following month, and WEEK adds 7 days to the
        // week start.
        calendar.add(period.field, 1);
        return calendar.getTime();
    }

    public long getPosition(Date instant) {
        return instant.getTime();
    }

    public Date getInstantAt(long position) {
        return new Date(position);
    }
}
