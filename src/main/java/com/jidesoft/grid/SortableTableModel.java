/*
 * Shows the wrapped model's rows in sorted order through an index array: _indexes[viewRow] is the
 * wrapped row, or the array is null and rows map to themselves. toggleSortOrder changes the one
 * sort item, rebuilds the array and notifies sort listeners before and after. tableChanged
 * rebuilds the array on every data change and drops the sort on a column structure change. Values
 * are compared with the comparator ObjectComparatorManager gives for the column's class.
 */
package com.jidesoft.grid;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one column, ascending or descending. It sorts
 * again whenever the wrapped model changes, and forgets the sort when the wrapped model's columns change.
 */
public class SortableTableModel extends AbstractTableModelWrapper implements ISortableTableModel {
    /**
     * The first item is the primary key; toggleSortOrder keeps at most one.
     */
    private final List<SortItem> _sortItems = new ArrayList<>();
    private final EventListenerList _sortListeners = new EventListenerList();
    /**
     * Null means model order.
     */
    private int[] _indexes;

    /**
     * Creates an unsorted model over another.
     *
     * @param model the wrapped model
     */
    public SortableTableModel(TableModel model) {
        super(model);
    }

    /**
     * Finds the sortable model in a chain of wrappers.
     *
     * @param model the outermost model
     * @return the first ISortableTableModel in the chain, or null.
     */
    public static ISortableTableModel getSortableModel(TableModel model) {
        return (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(model, ISortableTableModel.class);
    }

    @Override
    public int getActualRowAt(int row) {
        // Example: with indexes {3, 0, 2, 1}, row 1 gives 0. While unsorted, or for a row outside
        // the array, the row is returned unchanged.
        return _indexes == null || row < 0 || row >= _indexes.length ? row : _indexes[row];
    }

    public int getRowCount() {
        return _model.getRowCount();
    }

    public List<SortItem> getSortingColumns() {
        // Returns an unmodifiable copy, so a caller iterating it is not affected by a later
        // toggle.
        return Collections.unmodifiableList(new ArrayList<>(_sortItems));
    }

    /**
     * Moves a column one step along unsorted, ascending, descending, unsorted. Sorting by a column drops the
     * sort of any other column.
     *
     * @param column the column index in this model
     */
    public void toggleSortOrder(int column) {
        // Cycle: with no sort or another column sorted, the column goes ascending; ascending goes
        // descending; descending is cleared, back to model order.
        SortItem old = _sortItems.isEmpty() ? null : _sortItems.get(0);
        // sortChanging is fired before the items are cleared, so listeners still see the old sort.
        fireSortEvent(true);
        _sortItems.clear();
        if (old == null || old.getColumn() != column) {
            _sortItems.add(new SortItem(column, true));
        }
        else if (old.isAscending()) {
            _sortItems.add(new SortItem(column, false));
        }
        sort();
        // The rows are reordered and the data event sent before sortChanged, so views already show
        // the new order when listeners hear it.
        fireTableDataChanged();
        fireSortEvent(false);
    }

    /**
     * Builds the row order from the sort items, keeping equal rows in their model order.
     */
    private void sort() {
        if (_sortItems.isEmpty()) {
            _indexes = null;
            return;
        }
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < _model.getRowCount(); i++) {
            rows.add(i);
        }
        // Sorts by the least significant key first. List.sort is stable, so each later pass keeps
        // the order of earlier ties, and rows equal on every key stay in model order.
        for (int i = _sortItems.size() - 1; i >= 0; i--) {
            SortItem item = _sortItems.get(i);
            int column = item.getColumn();
            Comparator<Object> comparator = ObjectComparatorManager.getComparator(_model.getColumnClass(column));
            // Values are read from the wrapped model on every comparison, not cached.
            Comparator<Integer> byValue = (r1, r2) -> comparator.compare(_model.getValueAt(r1, column), _model.getValueAt(r2, column));
            // reversed() only flips the comparison, so rows that compare equal keep model order
            // when descending too.
            rows.sort(item.isAscending() ? byValue : byValue.reversed());
        }
        _indexes = new int[rows.size()];
        for (int i = 0; i < _indexes.length; i++) {
            _indexes[i] = rows.get(i);
        }
    }

    /**
     * Follows the wrapped model: a change of its columns drops the sort, any other change sorts again.
     */
    public void tableChanged(TableModelEvent e) {
        // HEADER_ROW marks a column structure change, after which the sorted column may be gone.
        // The sort is dropped, no sort events are fired, and a structure event is passed up.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            _sortItems.clear();
            _indexes = null;
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
            return;
        }
        // Any other change, even to one row, sorts every row again and is passed up as a full data
        // change, since any row may have moved.
        sort();
        fireTableDataChanged();
    }

    public void addSortListener(SortListener l) {
        _sortListeners.add(SortListener.class, l);
    }

    public void removeSortListener(SortListener l) {
        _sortListeners.remove(SortListener.class, l);
    }

    private void fireSortEvent(boolean changing) {
        SortEvent event = new SortEvent(this);
        for (SortListener l : _sortListeners.getListeners(SortListener.class)) {
            if (changing) {
                l.sortChanging(event);
            }
            else {
                l.sortChanged(event);
            }
        }
    }

    /**
     * Gets the context of the comparator that orders a column's values.
     *
     * @param column the column index in this model
     * @return null: the columns use the comparators of their types.
     */
    public ComparatorContext getColumnComparatorContext(int column) {
        return null;
    }
}
