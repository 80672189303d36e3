/*
 * Describes one source column as a pivot field: a name and model index fixed at creation, plus a
 * sort order and a filter that can change. PivotDataModel reads the sort order and filter on each
 * calculation, so changes take effect only after the pivot is calculated again.
 */
package com.jidesoft.pivot;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A column of the source table used as a row, column or data field of a pivot table. It has a sort order and
 * a filter, the set of values whose source rows are left out.
 */
public class PivotField {
    private final String _name;
    private final int _modelIndex;
    /**
     * Starts ascending; getPaths treats any positive value as ascending and any negative value as
     * descending.
     */
    private int _sortOrder = 1;
    private Set<Object> _excludedValues = new HashSet<>();

    PivotField(String name, int modelIndex) {
        _name = name;
        _modelIndex = modelIndex;
    }

    /**
     * Gets the name, the source column's name.
     *
     * @return the name.
     */
    public String getName() {
        return _name;
    }

    int getModelIndex() {
        return _modelIndex;
    }

    /**
     * Gets the sort order of the header values of this field.
     *
     * @return 1 ascending, -1 descending, 0 the order of the source rows.
     */
    public int getSortOrder() {
        return _sortOrder;
    }

    /**
     * Sets the sort order of the header values of this field.
     *
     * @param sortOrder 1 ascending, -1 descending, 0 the order of the source rows
     */
    public void setSortOrder(int sortOrder) {
        _sortOrder = sortOrder;
    }

    /**
     * Gets the filter of this field.
     *
     * @return the values whose source rows are left out.
     */
    public Set<Object> getExcludedValues() {
        // Returns the live set, so adding to it changes the filter directly.
        return _excludedValues;
    }

    /**
     * Sets the filter of this field; no values clears it.
     *
     * @param values the values whose source rows are left out
     */
    public void setExcludedValues(Object... values) {
        // Replaces the set instead of clearing it, so a set obtained earlier from
        // getExcludedValues no longer has any effect.
        _excludedValues = new HashSet<>(Arrays.asList(values));
    }
}
