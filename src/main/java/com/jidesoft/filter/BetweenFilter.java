/*
 * Range filter whose check maps the value through the grouper first and then applies the bounds.
 * The SQL operator it reports is BETWEEN.
 */
package com.jidesoft.filter;

/**
 * A filter that keeps only the values between value1 and value2, both included. Numbers are compared by their double
 * value, other values with Comparable's compareTo; a null bound leaves that side open. A null value is never
 * filtered, and a value that can't be compared is always filtered.
 */
public class BetweenFilter<T> extends AbstractFilter<T> implements SqlFilterSupport {
    private static final long serialVersionUID = 3183525513146466757L;

    protected T value1;
    protected T value2;

    public BetweenFilter() {
    }

    public BetweenFilter(T value1, T value2) {
        this.value1 = value1;
        this.value2 = value2;
    }

    public BetweenFilter(String name, T value1, T value2) {
        this(value1, value2);
        setName(name);
    }

    public T getValue1() {
        return value1;
    }

    public T getValue2() {
        return value2;
    }

    public boolean isValueFiltered(T v) {
        if (getObjectGrouper() != null) {
            v = (T) getObjectGrouper().getValue(v);
        }
        if (v == null) {
            return false;
        }
        // The numeric path needs both bounds to be Numbers; with a null bound the value falls
        // through to compareTo, where that side is open. Example: with value1 3 and value2 7,
        // Integer 7 gives 7.0 > 7.0, which is false, so 7 is kept, while 7.5 is removed.
        if (v instanceof Number && value1 instanceof Number && value2 instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d < ((Number) value1).doubleValue() || d > ((Number) value2).doubleValue();
        }
        if (v instanceof Comparable) {
            Comparable c = (Comparable) v;
            // Non-number values such as Strings are compared with compareTo. With bounds "b" and
            // "d", "c" is kept and "e" is removed.
            return (value1 != null && c.compareTo(value1) < 0) || (value2 != null && c.compareTo(value2) > 0);
        }
        return true;
    }

    public String getOperator() {
        return "BETWEEN";
    }
}
