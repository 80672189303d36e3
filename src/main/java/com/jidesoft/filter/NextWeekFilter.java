package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that check whether the value is in next week.
 *
 * @see com.jidesoft.utils.DateUtils#isNextWeek(Calendar)
 */
public class NextWeekFilter<T> extends DateOrCalendarFilter<T> {
    private static final long serialVersionUID = -3576824947661820211L;

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        // A value is filtered whenever it is not in the next week.
        return !DateUtils.isNextWeek(calendar);
    }

    @Override
    public boolean equals(Object o) {
        // There is no state, so any two instances of this exact class are equal.
        return o != null
                && o.getClass() == this.getClass();
    }
}
