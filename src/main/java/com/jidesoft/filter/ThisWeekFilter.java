/*
 * Marks a calendar as filtered whenever DateUtils.isThisWeek is false for it, so only values in
 * the current week are kept.
 */
package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that keeps only the values in the current week.
 */
public class ThisWeekFilter<T> extends DateOrCalendarFilter<T> {
    private static final long serialVersionUID = 6019058732112L;

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        return !DateUtils.isThisWeek(calendar);
    }
}
