package com.jidesoft.scale;

import java.util.List;

/**
 * The model of a time scale: it maps instants to linear positions and finds the boundaries of periods.
 *
 * @param <T> the type of the instants
 */
public interface ScaleModel<T> {
    /**
     * Gets the starts of the periods from the one containing <code>start</code> up to the first one at or
     * after <code>end</code>. n boundaries give n - 1 periods.
     *
     * @param period the period
     * @param start  the first instant
     * @param end    the last instant
     * @return a mutable list of the boundaries in ascending order.
     */
    List<T> getPeriodBoundaries(Period period, T start, T end);

    /**
     * Gets the start of the period that contains the instant.
     *
     * @param period  the period
     * @param instant the instant
     * @return the start of the period.
     */
    T getPeriodStart(Period period, T instant);

    /**
     * Gets the exclusive end of the period that contains the instant, which is the start of the next one.
     *
     * @param period  the period
     * @param instant the instant
     * @return the end of the period.
     */
    T getPeriodEnd(Period period, T instant);

    /**
     * Gets the linear position of an instant.
     *
     * @param instant the instant
     * @return the position.
     */
    long getPosition(T instant);

    /**
     * Gets the instant at a linear position, the inverse of {@link #getPosition(Object)}.
     *
     * @param position the position
     * @return the instant.
     */
    T getInstantAt(long position);
}
