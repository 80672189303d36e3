package com.jidesoft.filter;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * A subclass of EqualFilter which compare the value of objects : Whether it is less than the filter's value. For
 * numbers, it will compare the number value. For other objects, it will use Comparable's compareTo method. If
 * the object does not implement Comparable interface and also not a subclass of Number, and the filter's value is
 * not Comparable either, the object will be always filtered. A null value is never filtered.
 */
public class LessThanFilter<T> extends EqualFilter<T> {
    private static final long serialVersionUID = 5587882436883397356L;

    public LessThanFilter() {
    }

    public LessThanFilter(T value) {
        super(value);
    }

    public LessThanFilter(String name, T value) {
        super(name, value);
    }

    @Override
    public boolean isValueFiltered(T v) {
        // The grouper runs before the null check, so a value the grouper maps to null is never
        // filtered.
        if (getObjectGrouper() != null) {
            v = (T) getObjectGrouper().getValue(v);
        }
        if (v == null)
            return false;
        // Mixed number types are compared as doubles. For example, an Integer 3 against a Double
        // 3.5 gives 3.0 < 3.5, so the value is kept.
        if (v instanceof Number && value instanceof Number) {
            double valueValue = ((Number) v).doubleValue();
            double filterValue = ((Number) value).doubleValue();
            // A value equal to the bound is filtered. If the bound is NaN, every comparison is
            // false, so every number is kept.
            return valueValue >= filterValue;
        }
        else if (v instanceof Comparable) {
            // A null bound filters every Comparable value.
            if (value == null) {
                return true;
            }
            else {
                return ((Comparable) v).compareTo(value) >= 0;
            }
        }
        else if (value instanceof Comparable) {
            // The value itself is not Comparable, so the filter value is the receiver and the sign
            // is reversed.
            return ((Comparable) value).compareTo(v) <= 0;
        }
        else {
            // If neither side can be compared, the value is always filtered.
            return true;
        }
    }

    @Override
    public String getOperator() {
        return "<";
    }

    @Override
    public boolean stricterThan(Filter filter) {
        if (getClass() == filter.getClass()) {
            Object value = ((LessThanFilter) filter).getValue();
            if (value instanceof Number && this.value instanceof Number) {
                double valueValue = ((Number) value).doubleValue();
                double filterValue = ((Number) this.value).doubleValue();
                // The smaller bound is stricter. For example, "< 5" is stricter than "< 10".
                return filterValue <= valueValue;
            }
            else if (value instanceof Comparable) {
                if (this.value != null) {
                    return ((Comparable) value).compareTo(this.value) >= 0;
                }
                else {
                    // A null bound here is never stricter.
                    return false;
                }
            }
            else if (this.value instanceof Comparable) {
                return ((Comparable) this.value).compareTo(value) <= 0;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null
                && o.getClass() == this.getClass()
                && JideSwingUtilities.equals(this.getValue(), ((LessThanFilter) o).getValue(), true);
    }

}
