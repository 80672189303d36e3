/*
 * Marks a calendar as filtered whenever DateUtils.isThisQuarter is false for it, so only values in
 * the current quarter are kept.
 */
package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that keeps only the values in the current quarter.
 */
public class ThisQuarterFilter<T> extends DateOrCalendarFilter<T> {
    private static final long serialVersionUID = 3242680132635L;

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        return !DateUtils.isThisQuarter(calendar);
    }
}
