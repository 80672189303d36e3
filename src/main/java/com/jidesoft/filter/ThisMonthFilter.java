/*
 * Marks a calendar as filtered whenever DateUtils.isThisMonth is false for it, so only values in
 * the current month are kept.
 */
package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that keeps only the values in the current month.
 */
public class ThisMonthFilter<T> extends DateOrCalendarFilter<T> {
    private static final long serialVersionUID = 5324053365855L;

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        return !DateUtils.isThisMonth(calendar);
    }
}
