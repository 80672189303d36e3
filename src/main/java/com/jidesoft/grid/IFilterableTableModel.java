package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import java.util.Comparator;

import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table model that shows only the rows whose values pass the filters of every column.
 */
public interface IFilterableTableModel extends TableModel {
    /**
     * @param column the column
     * @return the column's filters, never null.
     */
    Filter[] getFilters(int column);

    /**
     * Adds a filter to a column; {@link #refresh()} applies it.
     *
     * @param column the column
     * @param filter the filter
     */
    void addFilter(int column, Filter filter);

    /**
     * Removes a filter from a column; {@link #refresh()} applies the change.
     *
     * @param column the column
     * @param filter the filter
     */
    void removeFilter(int column, Filter filter);

    /**
     * Removes every filter of a column; {@link #refresh()} applies the change.
     *
     * @param column the column
     */
    void removeAllFilters(int column);

    /**
     * Filters the rows again.
     */
    void refresh();

    /**
     * @param column the column
     * @return the distinct values of the column among the rows the other columns' filters keep, in comparator
     *         order.
     */
    Object[] getPossibleValues(int column, Comparator comparator);

    /**
     * @param column the column
     * @return the dynamic filters its drop-down offers, never null.
     */
    DynamicTableFilter[] getDynamicTableFilters(int column);

    /**
     * @param column the column
     * @return true if its drop-down offers "(Custom...)".
     */
    boolean isAllowCustomFilter(int column);

    /**
     * @param column the column
     * @return the renderer of its drop-down list, or null for the default one.
     */
    ListCellRenderer getListCellRenderer(int column);

    /**
     * @param column the column
     * @return true if the drop-down list shows values with the table's cell renderer.
     */
    boolean isUseTableCellRenderer(int column);
}
