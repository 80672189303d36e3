/*
 * Holds a numeric range as a min/max pair of doubles that cannot be changed after construction.
 * The constructors check that the range is ordered, size() never reports a negative or NaN width,
 * and equals, hashCode and compareTo all work on the two bounds alone.
 */
package com.jidesoft.chart.model;

/**
 * Simple container class for defining a numeric range (min-max).
 *
 */
public class AxisExtent implements Comparable<AxisExtent> {
    private double min;
    private double max;

    /**
     * The ordering is checked only when assertions are enabled; the ints are widened to double
     * when stored.
     */
    public AxisExtent(int minimum, int maximum) {
        assert (minimum <= maximum) : "Minimum " + minimum + " is not less than or equal to " + maximum;
        min = minimum;
        max = maximum;
    }

    public AxisExtent(double minimum, double maximum) {
        // allow for degenerate 'bogus' case
        if (!Double.isNaN(minimum) && !Double.isNaN(maximum)) {
            // with both ends infinite only the inverted range is rejected, and no ordering is asserted
            if (Double.isInfinite(minimum) && Double.isInfinite(maximum)) {
                // This is the only pairing of infinite ends that is rejected, and it throws
                // whether or not assertions are on; (-inf, +inf) and (+inf, +inf) are both
                // accepted.
                if (minimum == Double.POSITIVE_INFINITY && maximum == Double.NEGATIVE_INFINITY) {
                    throw new IllegalArgumentException("Minimum must be less than or equal to maximum");
                }
            } else {
                // This check runs only with assertions enabled; with them off, an inverted range
                // such as (5, 3) is stored unchanged.
                assert (minimum <= maximum) : "Minimum " + minimum + " is not less than or equal to " + maximum;
            }
        }

        min = minimum;
        max = maximum;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double size() {
        double result = max - min;
        // The negated test catches both negative and NaN results: (5, 3) gives -2, and (+inf,
        // +inf) gives NaN, and both become 0.
        if (!(result >= 0)) {
            result = 0;
        }

        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(max);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(min);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AxisExtent other = (AxisExtent) obj;
        // Comparing raw bits makes NaN bounds equal to each other and 0.0 unequal to -0.0, which
        // matches the bits used in hashCode.
        if (Double.doubleToLongBits(max) != Double.doubleToLongBits(other.max)) {
            return false;
        }
        if (Double.doubleToLongBits(min) != Double.doubleToLongBits(other.min)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("#<AxisExtent min=%f max=%f>", min, max);
    }

    /**
     * Orders by min, then by max: [1,5] sorts before [2,3], and [1,3] before [1,5]. Every
     * comparison with NaN is false, so NaN bounds fall through to 0.
     */
    public int compareTo(AxisExtent other) {
        if (min < other.min) {
            return -1;
        } else if (min > other.min) {
            return 1;
        } else if (max < other.max) {
            return -1;
        } else if (max > other.max) {
            return 1;
        } else {
            return 0;
        }
    }
}
