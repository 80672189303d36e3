/*
 * Labels a period header by formatting only the period's start with a date pattern; the end is
 * ignored. The prototype date, when given, is returned unchanged so the header width can be
 * measured.
 */
package com.jidesoft.scale;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A {@link PeriodConverter} that labels a period with its start formatted by a {@link SimpleDateFormat} pattern.
 */
public class DatePeriodConverter implements PeriodConverter<Date> {
    private final String pattern;

    private final Date prototypeDisplayValue;

    /**
     * Creates a converter.
     *
     * @param pattern               the date pattern, for example "d" for days or "MMMM yyyy" for months
     * @param prototypeDisplayValue a date with the widest label, or null
     */
    public DatePeriodConverter(String pattern, Date prototypeDisplayValue) {
        this.pattern = pattern;
        this.prototypeDisplayValue = prototypeDisplayValue;
    }

    public String getText(Date start, Date end) {
        // A fresh SimpleDateFormat on every call, using the default locale and time zone, so no
        // formatter state is shared between calls.
        return new SimpleDateFormat(pattern).format(start);
    }

    public Date getPrototypeDisplayValue() {
        return prototypeDisplayValue;
    }
}
