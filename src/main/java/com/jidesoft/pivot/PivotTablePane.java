/*
 * Lays out a pivot as three tables in one scroll pane. The data table sits in the viewport, a row
 * header table on the left and a column header table on top; the column header table shares the
 * data table's column model, so column widths and order stay aligned. The data table's model takes
 * its size from the two header models' entries and asks PivotDataModel for each cell's sum. Every
 * change to the hidden row fields, hidden values or filters ends in bothHeadersUpdated, which
 * recalculates, gives both header models new paths and fires the events the three tables need.
 */
package com.jidesoft.pivot;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A pivot table: the data of a {@link PivotDataModel} summed by the values of its row fields (the row header on
 * the left) and of its column fields (the column header on top). A collapsed header group shows one subtotal;
 * the grand totals, the fields' filters and the values or row fields hidden from the headers' popups apply.
 */
public class PivotTablePane extends JPanel {
    static int guard;

    private final PivotDataModel _pivotDataModel;
    private final HeaderTableModel _rowHeaderModel = new HeaderTableModel(this, true);
    private final HeaderTableModel _columnHeaderModel = new HeaderTableModel(this, false);
    private final HeaderTable _rowHeaderTable;
    private final HeaderTable _columnHeaderTable;
    private final AbstractTableModel _dataModel;
    private final JTable _dataTable;
    private final JScrollPane _scrollPane;
    /**
     * These three lists go into every calculate call and persist across recalculations; only the
     * reset and clear methods empty them.
     */
    private final List<PivotField> _hiddenRowFields = new ArrayList<>();
    private final List<Values> _hiddenRowValues = new ArrayList<>();
    private final List<Values> _hiddenColumnValues = new ArrayList<>();

    /**
     * Creates a pivot table pane and computes the pivot.
     *
     * @param pivotDataModel the data, with its row, column and data fields set
     */
    public PivotTablePane(PivotDataModel pivotDataModel) {
        super(new BorderLayout());
        _pivotDataModel = pivotDataModel;
        _dataModel = new AbstractTableModel() {
            @Override
            public int getRowCount() {
                // Row and column counts follow the header entries, not the source rows, so the
                // data table's size changes whenever those entries change.
                return _rowHeaderModel.getEntries().size();
            }

            @Override
            public int getColumnCount() {
                return _columnHeaderModel.getEntries().size();
            }

            @Override
            public Object getValueAt(int row, int column) {
                // Each cell is summed anew on every call by scanning all kept source rows; no
                // result is cached.
                return _pivotDataModel.getValueAt(_rowHeaderModel.getEntries().get(row), _columnHeaderModel.getEntries().get(column));
            }
        };
        _dataTable = new JTable(_dataModel) {
            // Left empty so JTable does not place its own table header in the scroll pane's column
            // header, where the column header table goes.
            @Override
            protected void configureEnclosingScrollPane() {
                // the column header table takes the place of the table header
            }
        };
        // Auto-resize is off on both tables that use the shared column model, so neither one
        // redistributes the widths.
        _dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _rowHeaderTable = new HeaderTable(this, _rowHeaderModel);
        _columnHeaderTable = new HeaderTable(this, _columnHeaderModel);
        _columnHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With this off, the header table keeps the data table's column model instead of building
        // its own columns on structure changes.
        _columnHeaderTable.setAutoCreateColumnsFromModel(false);
        _columnHeaderTable.setColumnModel(_dataTable.getColumnModel());
        _scrollPane = new JScrollPane(_dataTable);
        _scrollPane.setRowHeaderView(_rowHeaderTable);
        _scrollPane.setColumnHeaderView(_columnHeaderTable);
        add(_scrollPane);
        // Computes the first pivot at once, so the data model's fields must be set before the pane
        // is built.
        bothHeadersUpdated();
    }

    public PivotDataModel getPivotDataModel() {
        return _pivotDataModel;
    }

    public JTable getDataTable() {
        return _dataTable;
    }

    public JScrollPane getScrollPane() {
        return _scrollPane;
    }

    public HeaderTable getRowHeaderTable() {
        return _rowHeaderTable;
    }

    public HeaderTable getColumnHeaderTable() {
        return _columnHeaderTable;
    }

    /**
     * Computes the pivot again from the source table, the fields and the hidden values and row fields, and
     * refreshes both headers and the data.
     */
    public void bothHeadersUpdated() {
        // Order matters: calculate refreshes the stored paths before getPaths reads them, and both
        // header models get their paths before any event makes a table read them.
        _pivotDataModel.calculate(_hiddenRowFields, _hiddenRowValues, _hiddenColumnValues);
        _rowHeaderModel.setPaths(_pivotDataModel.getPaths(true));
        _columnHeaderModel.setPaths(_pivotDataModel.getPaths(false));
        // The structure change rebuilds the row header's columns from the model, which brings back
        // the columns of hidden fields; the loop then removes them again.
        _rowHeaderModel.fireTableStructureChanged();
        List<PivotField> rowFields = List.of(_pivotDataModel.getRowFields());
        for (PivotField field : _hiddenRowFields) {
            // A hidden field that is no longer a row field gives index -1, which stays -1 in view
            // terms, so that field is skipped.
            int column = _rowHeaderTable.convertColumnIndexToView(rowFields.indexOf(field));
            if (column >= 0) {
                _rowHeaderTable.removeColumn(_rowHeaderTable.getColumnModel().getColumn(column));
            }
        }
        headerChanged(false);
    }

    /**
     * A row-header change keeps the data table's columns and fires only data changes; a
     * column-header change fires structure changes, so the data table rebuilds the shared column
     * model for the new entries.
     */
    void headerChanged(boolean rowHeader) {
        if (rowHeader) {
            _rowHeaderModel.fireTableDataChanged();
            _dataModel.fireTableDataChanged();
        }
        else {
            _columnHeaderModel.fireTableStructureChanged();
            _dataModel.fireTableStructureChanged();
        }
    }

    void setExpandedForHeader(boolean rowHeader, boolean expanded) {
        HeaderTableModel model = rowHeader ? _rowHeaderModel : _columnHeaderModel;
        if (expanded) {
            model.expandAll();
        }
        else {
            model.collapseAll();
        }
    }

    /**
     * Clears the filters of the row fields at the columns minColumn..maxColumn of the row header, or of the
     * column fields at the rows minRow..maxRow of the column header.
     */
    void clearFilter(boolean rowHeader, int minRow, int maxRow, int minColumn, int maxColumn) {
        PivotField[] fields = rowHeader ? _pivotDataModel.getRowFields() : _pivotDataModel.getColumnFields();
        // The range is clamped to the existing fields: with 3 fields and columns 1 to 5, only
        // fields 1 and 2 are cleared, and a range of -1 to -1 clears nothing.
        for (int i = Math.max(0, rowHeader ? minColumn : minRow); i <= Math.min(fields.length - 1, rowHeader ? maxColumn : maxRow); i++) {
            fields[i].setExcludedValues();
        }
        bothHeadersUpdated();
    }

    List<Values> getHiddenValues(boolean rowHeader) {
        return rowHeader ? _hiddenRowValues : _hiddenColumnValues;
    }

    void hideValuesAt(boolean rowHeader, int row, int column) {
        // Stores the header cell's path, so hiding a parent entry hides every source row beneath
        // it.
        getHiddenValues(rowHeader).add((rowHeader ? _rowHeaderModel : _columnHeaderModel).getValuesAt(row, column));
        bothHeadersUpdated();
    }

    void resetValues(boolean rowHeader) {
        getHiddenValues(rowHeader).clear();
        bothHeadersUpdated();
    }

    void removeHiddenValues(Values values) {
        // The row list is searched first; the column list is tried only if no equal path was found
        // there.
        if (!_hiddenRowValues.remove(values)) {
            _hiddenColumnValues.remove(values);
        }
        bothHeadersUpdated();
    }

    void clearHiddenValues() {
        _hiddenRowValues.clear();
        _hiddenColumnValues.clear();
        bothHeadersUpdated();
    }

    PivotField[] getHiddenRowFields() {
        // Returns a copy, so changing the array does not change which fields are hidden.
        return _hiddenRowFields.toArray(new PivotField[0]);
    }

    void addHiddenRowField(PivotField field) {
        // A duplicate is not added, but the pivot is still recalculated.
        if (!_hiddenRowFields.contains(field)) {
            _hiddenRowFields.add(field);
        }
        bothHeadersUpdated();
    }

    void clearHiddenRowFields() {
        _hiddenRowFields.clear();
        bothHeadersUpdated();
    }
}
