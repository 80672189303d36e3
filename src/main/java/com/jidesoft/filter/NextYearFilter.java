package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that check whether the value is in next year.
 *
 * @see com.jidesoft.utils.DateUtils#isNextYear(Calendar)
 */
public class NextYearFilter<T> extends DateOrCalendarFilter<T> {
    private static final long serialVersionUID = 8090114516001789138L;

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        // A value is filtered whenever it is not in the next year.
        return !DateUtils.isNextYear(calendar);
    }

    @Override
    public boolean equals(Object o) {
        // There is no state, so any two instances of this exact class are equal.
        return o != null
                && o.getClass() == this.getClass();
    }
}
