package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import javax.swing.table.TableModel;

/**
 * A filter offered by name in the auto-filter drop-down, such as "Top 10", that sets itself up from the column's
 * values when it is picked.
 */
public interface DynamicTableFilter extends Filter {
    /**
     * @return the name shown in the drop-down.
     */
    String getName();

    /**
     * Sets the filter up for a column.
     *
     * @param model   the innermost table model
     * @param column  the column in that model
     * @param context the auto-filter header delegate's filter context
     * @return false if the filter cannot be set up, which clears the column's filter instead.
     */
    boolean initializeFilter(TableModel model, int column, Object context);
}
