/*
 * A fixed set of time units. Each pairs the Calendar field that one step adds with a rough day
 * count used to compare sizes; the private constructor makes the four constants the only
 * instances.
 */
package com.jidesoft.scale;

import java.util.Calendar;

/**
 * A unit of time shown as one row of period headers in a {@link ScaleArea}, such as a day or a month.
 * The instances are shared constants and are compared by identity.
 */
public class Period {
    public static final Period DAY = new Period(Calendar.DAY_OF_MONTH, 1);
    public static final Period WEEK = new Period(Calendar.WEEK_OF_YEAR, 7);
    /**
     * 30 and 365 are approximations used only for ordering, not for measuring spans.
     */
    public static final Period MONTH = new Period(Calendar.MONTH, 30);
    public static final Period YEAR = new Period(Calendar.YEAR, 365);

    /**
     * The calendar field that one period adds.
     */
    final int field;

    /**
     * The approximate length in days, used to order periods by size.
     */
    final int days;

    private Period(int field, int days) {
        this.field = field;
        this.days = days;
    }
}
