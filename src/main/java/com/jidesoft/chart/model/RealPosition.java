/*
 * Holds one immutable numeric position and orders it against any Positionable by numeric value.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A position given by a double.
 */
public class RealPosition implements Positionable {
    private final double position;

    public RealPosition(double position) {
        this.position = position;
    }

    public double position() {
        return position;
    }

    public int compareTo(Positionable other) {
        // Only other.position() is used, so a RealPosition compares with any Positionable, not
        // just another RealPosition.
        return Double.compare(position, other.position());
    }

    @Override
    public boolean equals(Object obj) {
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, so equals agrees with
        // Double.hashCode.
        return obj instanceof RealPosition && Double.compare(position, ((RealPosition) obj).position) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(position);
    }
}
