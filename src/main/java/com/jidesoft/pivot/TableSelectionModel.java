/*
 * Reads a JTable's cell selection as a rectangle: the row bounds come from the row selection model
 * in view order, and the column bounds are extremes of the selected columns' model indices.
 */
package com.jidesoft.pivot;

import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.JTable;

/**
 * The cell selection of a table, read as its smallest and largest selected row and model column; -1 when
 * nothing is selected.
 */
public class TableSelectionModel {
    private final JTable _table;

    TableSelectionModel(JTable table) {
        _table = table;
    }

    public int getMinSelectedRowIndex() {
        return _table.getSelectionModel().getMinSelectionIndex();
    }

    public int getMaxSelectedRowIndex() {
        return _table.getSelectionModel().getMaxSelectionIndex();
    }

    public int getMinSelectedColumnIndex() {
        return getSelectedModelColumns().min().orElse(-1);
    }

    public int getMaxSelectedColumnIndex() {
        return getSelectedModelColumns().max().orElse(-1);
    }

    private IntStream getSelectedModelColumns() {
        // Because of this conversion, after a column move the selected view columns 0 and 1,
        // showing model columns 3 and 1, give a minimum of 1 and a maximum of 3.
        return Arrays.stream(_table.getSelectedColumns()).map(_table::convertColumnIndexToModel);
    }
}
