package com.jidesoft.range;

/**
 * A position on an axis, ordered by its numeric position.
 */
public interface Positionable extends Comparable<Positionable> {
    /**
     * @return the numeric position.
     */
    double position();
}
