/*
 * Inverts BetweenFilter, filtering the values its range check would keep, and puts NOT before its
 * operator. The strictness test compares the range bounds of two filters of the same class, first
 * as numbers, then through Comparable from either side.
 */
package com.jidesoft.filter;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * A subclass of a BetweenFilter which reverses the result of BetweenFilter: a value is filtered if BetweenFilter
 * would not filter it.
 */
public class NotBetweenFilter<T> extends BetweenFilter<T> {
    private static final long serialVersionUID = -6203611824586727309L;

    public NotBetweenFilter() {
    }

    public NotBetweenFilter(T value1, T value2) {
        super(value1, value2);
    }

    public NotBetweenFilter(String name, T value1, T value2) {
        super(name, value1, value2);
    }

    @Override
    public boolean isValueFiltered(T v) {
        // Negates the superclass result directly, so any null or type handling in BetweenFilter is
        // inverted as well.
        return !super.isValueFiltered(v);
    }

    @Override
    public String getOperator() {
        return " NOT " + super.getOperator();
    }

    /**
     * This filter counts as stricter when its range encloses the other's, since excluding a wider
     * range removes more values.
     */
    @Override
    public boolean stricterThan(Filter filter) {
        if (getClass() == filter.getClass()) {
            Object value1 = ((NotBetweenFilter) filter).getValue1();
            Object value2 = ((NotBetweenFilter) filter).getValue2();
            if (value1 instanceof Number && this.value1 instanceof Number && value2 instanceof Number && this.value2 instanceof Number) { // all 4 objects are number
                double thisValue1 = ((Number) this.value1).doubleValue();
                double otherValue1 = ((Number) value1).doubleValue();
                // For example, this range 1..10 against another 2..8: 1 <= 2 passes here, then 10
                // >= 8 makes the result true.
                if (!(thisValue1 <= otherValue1)) { // a NaN on either side also returns false
                    return false;
                }
                else {
                    double thisValue2 = ((Number) this.value2).doubleValue();
                    double otherValue2 = ((Number) value2).doubleValue();
                    return thisValue2 >= otherValue2;
                }
            }
            else if (value1 instanceof Comparable && value2 instanceof Comparable && this.value1 != null && this.value2 != null) { // the other filter's values are Comparable and this filter's values are set
                // Here the other filter's bounds call compareTo on this filter's, so the rule
                // reads reversed: its lower bound must not be below ours and its upper bound not
                // above ours.
                if (((Comparable) value1).compareTo(this.value1) < 0) {
                    return false;
                }
                else {
                    return ((Comparable) value2).compareTo(this.value2) <= 0;
                }
            }
            else if (this.value1 instanceof Comparable && this.value2 instanceof Comparable) { // this filter's values are Comparable
                // Same enclosing rule, with this filter's values receiving the compareTo calls.
                if (((Comparable) this.value1).compareTo(value1) > 0) {
                    return false;
                }
                else {
                    return ((Comparable) this.value2).compareTo(value2) >= 0;
                }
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
        // Equal when the classes match and both bounds match pairwise.
        return o != null
                && o.getClass() == this.getClass()
                && JideSwingUtilities.equals(this.getValue1(), ((NotBetweenFilter) o).getValue1(), true)
                && JideSwingUtilities.equals(this.getValue2(), ((NotBetweenFilter) o).getValue2(), true);
    }
}
