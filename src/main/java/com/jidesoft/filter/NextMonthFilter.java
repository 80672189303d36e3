package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that check whether the value is in next month.
 *
 * @see com.jidesoft.utils.DateUtils#isNextMonth(Calendar)
 */
public class NextMonthFilter<T> extends DateOrCalendarFilter<T> {
    private static final long serialVersionUID = -113967011083443875L;

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        // A value is filtered whenever it is not in the next month.
        return !DateUtils.isNextMonth(calendar);
    }

    @Override
    public boolean equals(Object o) {
        // There is no state, so any two instances of this exact class are equal.
        return o != null
                && o.getClass() == this.getClass();
    }
}
