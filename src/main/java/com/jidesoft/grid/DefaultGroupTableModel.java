/*
 * Builds a flat list of rows in which each entry is either a row index of the wrapped model or a
 * group marker. It removes the group columns from the visible columns and splits the rows by each
 * group column's values in turn. group() rebuilds both _columns and _rows from scratch. It runs in
 * the constructor, in setGroupColumns and on every event from the wrapped model, so the layout
 * always reflects the latest change. Cell reads go through _rows and _columns.
 */
package com.jidesoft.grid;

import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that groups the rows of another model by the values of some of its columns. Each distinct value
 * of the first group column, in the order of {@link #getComparator(int)}, gives a group row followed by the rows
 * of that value, grouped in turn by the next group column. The group columns are hidden from this model's
 * columns; a group row shows its value in the first column.
 */
public class DefaultGroupTableModel extends AbstractTableModel implements GroupableTableModel, GroupModelProvider, TableModelWrapper, TableModelListener {
    private final TableModel _model;
    /**
     * Empty by default, so a new model shows the wrapped rows in their own order with no group
     * rows.
     */
    private int[] _groupColumns = new int[0];
    /**
     * Maps each column of this model to a column of the wrapped model. group() sets it, so it is
     * never null after construction.
     */
    private int[] _columns;
    /**
     * The rows: an Integer for a row of the wrapped model, a GroupRow for the row of a group.
     */
    private final List<Object> _rows = new ArrayList<>();

    private static class GroupRow {
        final Object value;

        GroupRow(Object value) {
            this.value = value;
        }
    }

    /**
     * Creates a model showing the rows of another one, not yet grouped.
     *
     * @param model the wrapped model
     */
    public DefaultGroupTableModel(TableModel model) {
        _model = model;
        _model.addTableModelListener(this);
        group();
    }

    /**
     * Groups the rows by columns of the wrapped model, the outermost group first, and tells the listeners that the
     * columns changed.
     *
     * @param columns the columns of the wrapped model; none to ungroup
     */
    public void setGroupColumns(int... columns) {
        // The array is cloned, so a caller that changes it later cannot change the grouping
        // without calling this method again.
        _groupColumns = columns.clone();
        group();
        // originalChanged is false because only this model's columns changed; the wrapped model's
        // columns did not.
        fireTableChanged(new CompoundTableModelEvent(this, false));
    }

    public int getGroupColumnCount() {
        return _groupColumns.length;
    }

    public int getGroupColumnAt(int index) {
        return _groupColumns[index];
    }

    public TableModel getActualModel() {
        return _model;
    }

    /**
     * Gets the order of the group values of a column.
     *
     * @param column the column of the wrapped model
     * @return the comparator of the column's type.
     */
    public Comparator getComparator(int column) {
        // The comparator is looked up by the column's class through ObjectComparatorManager. It
        // both orders the groups and decides which values count as equal.
        return ObjectComparatorManager.getComparator(_model.getColumnClass(column));
    }

    /**
     * @param column a column of this model
     * @return the column of the wrapped model shown there, or -1.
     */
    public int getActualColumnAt(int column) {
        // An index outside the visible columns gives -1 rather than an exception.
        return column >= 0 && column < _columns.length ? _columns[column] : -1;
    }

    public int getRowCount() {
        return _rows.size();
    }

    public int getColumnCount() {
        return _columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return _model.getColumnName(_columns[column]);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(_columns[column]);
    }

    public Object getValueAt(int row, int column) {
        Object r = _rows.get(row);
        if (r instanceof GroupRow) {
            // A group row shows its value only in the first column; every other cell of it reads
            // null.
            return column == 0 ? ((GroupRow) r).value : null;
        }
        return _model.getValueAt((Integer) r, _columns[column]);
    }

    private void group() {
        List<Integer> columns = new ArrayList<>();
        List<Integer> rows = new ArrayList<>();
        for (int column = 0; column < _model.getColumnCount(); column++) {
            columns.add(column);
        }
        for (int column : _groupColumns) {
            // remove(Integer) removes by value, not by position. With four columns grouped by 2,
            // the visible columns are 0, 1 and 3; a repeated group column finds nothing the second
            // time and changes nothing.
            columns.remove(Integer.valueOf(column));
        }
        _columns = columns.stream().mapToInt(Integer::intValue).toArray();
        for (int row = 0; row < _model.getRowCount(); row++) {
            rows.add(row);
        }
        _rows.clear();
        addRows(rows, 0);
    }

    @SuppressWarnings("unchecked")
    private void addRows(List<Integer> rows, int level) {
        // Once every group column has been used, the remaining rows are added in the order they
        // arrived, which keeps their order in the wrapped model.
        if (level == _groupColumns.length) {
            _rows.addAll(rows);
            return;
        }
        int column = _groupColumns[level];
        // In a TreeMap with this comparator, values that compare as equal fall into one group, and
        // the groups come out in comparator order.
        Map<Object, List<Integer>> groups = new TreeMap<>(getComparator(column));
        for (int row : rows) {
            // For example, with rows 0, 1 and 2 holding B, A and B, grouping gives group row A,
            // row 1, group row B, row 0, row 2.
            groups.computeIfAbsent(_model.getValueAt(row, column), value -> new ArrayList<>()).add(row);
        }
        for (Map.Entry<Object, List<Integer>> group : groups.entrySet()) {
            // Each group row is added ahead of its members, so nested group rows come after their
            // parent group row.
            _rows.add(new GroupRow(group.getKey()));
            addRows(group.getValue(), level + 1);
        }
    }

    /**
     * Groups the rows again; a change of the wrapped model's columns is passed on as a change of this model's.
     */
    public void tableChanged(TableModelEvent e) {
        // Any change, even to one cell, can move rows between groups, so the whole layout is
        // rebuilt and no row-level event is passed on.
        group();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            // A HEADER_ROW event means the wrapped model's columns may have changed, so it is
            // passed on with originalChanged true.
            fireTableChanged(new CompoundTableModelEvent(this, true));
        }
        else {
            fireTableDataChanged();
        }
    }
}
