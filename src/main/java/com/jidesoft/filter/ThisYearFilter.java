/*
 * Marks a calendar as filtered whenever DateUtils.isThisYear is false for it, so only values in
 * the current year are kept.
 */
package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that keeps only the values in the current year.
 */
public class ThisYearFilter<T> extends DateOrCalendarFilter<T> {
    private static final long serialVersionUID = 33383128038L;

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        return !DateUtils.isThisYear(calendar);
    }
}
