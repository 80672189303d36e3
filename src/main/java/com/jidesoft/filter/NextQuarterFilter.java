package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that check whether the value is in next quarter.
 *
 * @see com.jidesoft.utils.DateUtils#isNextQuarter(Calendar)
 */
public class NextQuarterFilter<T> extends DateOrCalendarFilter<T> {
    private static final long serialVersionUID = -4452172268160956373L;

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        // A value is filtered whenever it is not in the next quarter.
        return !DateUtils.isNextQuarter(calendar);
    }

    @Override
    public boolean equals(Object o) {
        // There is no state, so any two instances of this exact class are equal.
        return o != null
                && o.getClass() == this.getClass();
    }
}
