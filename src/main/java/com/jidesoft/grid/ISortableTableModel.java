/*
 * Declares a sortable table model that reports its sorted columns in priority order and notifies
 * SortListeners. SortItem is an immutable pair of a column index in the sortable model and a
 * direction.
 */
package com.jidesoft.grid;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of its model sorted by some of its columns.
 */
public interface ISortableTableModel extends TableModel {
    /**
     * @param l the listener told of sort changes
     */
    void addSortListener(SortListener l);

    /**
     * @param l the listener to remove
     */
    void removeSortListener(SortListener l);

    /**
     * Gets the sorted columns, the first one sorting first.
     *
     * @return the sort items; empty when unsorted.
     */
    List<SortItem> getSortingColumns();

    /**
     * A sorted column and its direction.
     */
    class SortItem {
        /**
         * Fixed at construction, so a SortItem never changes after it is made.
         */
        private final int _column;
        private final boolean _ascending;

        /**
         * @param column    the column index in the sortable model
         * @param ascending the direction
         */
        public SortItem(int column, boolean ascending) {
            _column = column;
            _ascending = ascending;
        }

        /**
         * @return the column index in the sortable model.
         */
        public int getColumn() {
            return _column;
        }

        /**
         * @return true if sorted ascending.
         */
        public boolean isAscending() {
            return _ascending;
        }
    }
}
