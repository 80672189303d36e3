package com.jidesoft.scale;

/**
 * Gives the label of a period header.
 *
 * @param <T> the type of the instants
 */
public interface PeriodConverter<T> {
    /**
     * Gets the label of the period from <code>start</code> to <code>end</code>.
     *
     * @param start the start of the period
     * @param end   the end of the period
     * @return the text of the header.
     */
    String getText(T start, T end);

    /**
     * Gets an instant whose label is the widest, used to measure the period size.
     *
     * @return the instant, or null to measure the scale area's start.
     */
    T getPrototypeDisplayValue();
}
