/*
 * A path of header values with element-wise equality, so paths can serve as set elements, map keys
 * and list entries to remove. matches uses this path as a pattern over a full path of the same
 * fields and checks only this path's own length.
 */
package com.jidesoft.pivot;

import java.util.Arrays;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * The path of header values that identifies a header cell of a pivot table, from the first field on. A
 * shorter path stands for a subtotal, the empty path for the grand total, and {@link Any#ANY} for any value.
 */
public class Values {
    /**
     * The value of a hidden field, which stands for any value; no source value can be it.
     */
    enum Any {
        ANY
    }

    private final Object[] _values;

    /**
     * Creates a path.
     *
     * @param values the values, one per field from the first on
     */
    public Values(Object... values) {
        // The array is stored as given, so a caller must not change it after the path is used as a
        // key.
        _values = values;
    }

    public int size() {
        return _values.length;
    }

    public Object get(int index) {
        return _values[index];
    }

    /**
     * Gets the first values of this path.
     *
     * @param length the number of values to keep
     * @return the shorter path.
     */
    public Values prefix(int length) {
        // Arrays.copyOf pads with null when length exceeds size(), so a longer prefix ends in null
        // values.
        return new Values(Arrays.copyOf(_values, length));
    }

    /**
     * Tells whether a full path falls under this one: each value of this path is {@link Any#ANY} or equal to the path's
     * value at the same level.
     *
     * @param path a full path
     * @return true if the path falls under this one.
     */
    public boolean matches(Values path) {
        for (int i = 0; i < _values.length; i++) {
            // With the prefix [East] and the full path [East, Pen], only level 0 is compared, so
            // they match; [ANY, Ink] matches both [West, Ink] and [East, Ink].
            if (_values[i] != Any.ANY && !JideSwingUtilities.equals(_values[i], path._values[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Two paths built from equal values are equal and have the same hash, whatever arrays hold
        // them.
        return o instanceof Values && Arrays.equals(_values, ((Values) o)._values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(_values);
    }

    @Override
    public String toString() {
        return Arrays.toString(_values);
    }
}
