/*
 * Wraps another table model and shows only the rows that every filter of every column keeps.
 * _indexes maps each shown row to a row of the wrapped model and is rebuilt by filter(). That
 * happens at construction, on refresh(), and on any event from the wrapped model, so filters added
 * or removed change nothing until one of these occurs. getPossibleValues builds the drop-down
 * values of one column by filtering with every column except that one.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ListCellRenderer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model that pass the filters of every column. Filters added or
 * removed take effect on {@link #refresh()}; a change of the wrapped model filters again at once.
 */
public class FilterableTableModel extends AbstractTableModelWrapper implements IFilterableTableModel {
    /**
     * Filters by model column; a column that has no key has no filters.
     */
    private final Map<Integer, List<Filter>> _filters = new HashMap<>();
    private final Map<Integer, List<DynamicTableFilter>> _dynamicTableFilters = new HashMap<>();
    private boolean _allowCustomFilter;
    /**
     * Shown row i is model row _indexes[i], in ascending model order.
     */
    private int[] _indexes = new int[0];

    /**
     * Creates a model showing every row of another one.
     *
     * @param model the wrapped model
     */
    public FilterableTableModel(TableModel model) {
        super(model);
        // Filtering here makes getRowCount valid before any event arrives.
        filter();
    }

    @Override
    public int getActualRowAt(int row) {
        // No bounds check is made: row must be at least 0 and below getRowCount, or an
        // ArrayIndexOutOfBoundsException follows.
        return _indexes[row];
    }

    public int getRowCount() {
        return _indexes.length;
    }

    public Filter[] getFilters(int column) {
        List<Filter> filters = _filters.get(column);
        return filters == null ? new Filter[0] : filters.toArray(new Filter[0]);
    }

    public void addFilter(int column, Filter filter) {
        // The same filter added twice is stored twice; removeFilter removes one occurrence.
        _filters.computeIfAbsent(column, c -> new ArrayList<>()).add(filter);
    }

    public void removeFilter(int column, Filter filter) {
        List<Filter> filters = _filters.get(column);
        if (filters != null) {
            filters.remove(filter);
        }
    }

    public void removeAllFilters(int column) {
        // Also removes the column's key, so getFilters returns an empty array again.
        _filters.remove(column);
    }

    public void refresh() {
        filter();
        // The event is fired after _indexes is rebuilt, so listeners read the new row count.
        fireTableDataChanged();
    }

    /**
     * Keeps the rows whose values no filter removes; the column except is not looked at.
     */
    private int[] rows(int except) {
        // Every row of the wrapped model is tested on each call, so the cost is rows times
        // filters.
        List<Integer> rows = new ArrayList<>();
        for (int row = 0; row < _model.getRowCount(); row++) {
            if (isRowKept(row, except)) {
                rows.add(row);
            }
        }
        return rows.stream().mapToInt(Integer::intValue).toArray();
    }

    private boolean isRowKept(int row, int except) {
        for (Map.Entry<Integer, List<Filter>> entry : _filters.entrySet()) {
            int column = entry.getKey();
            // Filters kept under a column index that the wrapped model no longer has are skipped
            // rather than read out of range.
            if (column == except || column < 0 || column >= _model.getColumnCount()) {
                continue;
            }
            for (Filter filter : entry.getValue()) {
                // One filter rejecting the value drops the row, so filters of different columns,
                // and several filters on one column, all have to pass.
                if (filter.isValueFiltered(_model.getValueAt(row, column))) {
                    return false;
                }
            }
        }
        return true;
    }

    private void filter() {
        // -1 matches no column, because negative column keys are skipped before the comparison
        // matters.
        _indexes = rows(-1);
    }

    public Object[] getPossibleValues(int column, Comparator comparator) {
        // LinkedHashSet drops duplicate values, null included, and keeps the first-seen row order.
        Set<Object> values = new LinkedHashSet<>();
        for (int row : rows(column)) {
            values.add(_model.getValueAt(row, column));
        }
        List<Object> list = new ArrayList<>(values);
        // A null comparator leaves the values in the order of their rows in the model.
        if (comparator != null) {
            list.sort(comparator);
        }
        return list.toArray();
    }

    public DynamicTableFilter[] getDynamicTableFilters(int column) {
        List<DynamicTableFilter> filters = _dynamicTableFilters.get(column);
        return filters == null ? new DynamicTableFilter[0] : filters.toArray(new DynamicTableFilter[0]);
    }

    /**
     * Offers a dynamic filter in a column's drop-down.
     *
     * @param column the column
     * @param filter the filter
     */
    public void addDynamicTableFilter(int column, DynamicTableFilter filter) {
        _dynamicTableFilters.computeIfAbsent(column, c -> new ArrayList<>()).add(filter);
    }

    public boolean isAllowCustomFilter(int column) {
        // The same setting holds for every column; the column argument is ignored.
        return _allowCustomFilter;
    }

    /**
     * @param allowCustomFilter true to offer "(Custom...)" in the drop-downs
     */
    public void setAllowCustomFilter(boolean allowCustomFilter) {
        _allowCustomFilter = allowCustomFilter;
    }

    /**
     * @return null, for the default renderer; subclasses may give their own.
     */
    public ListCellRenderer getListCellRenderer(int column) {
        return null;
    }

    /**
     * @return false; subclasses may show the drop-down values with the table's cell renderer.
     */
    public boolean isUseTableCellRenderer(int column) {
        return false;
    }

    /**
     * Filters the changed rows again; a change of the columns is passed on as it is.
     */
    public void tableChanged(TableModelEvent e) {
        // The whole model is filtered again whatever rows the event names.
        filter();
        // A structure change (HEADER_ROW) is passed on as one, so the columns get rebuilt; every
        // other change becomes a full data change.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
        }
        else {
            fireTableDataChanged();
        }
    }
}
