/*
 * Removes from a table's column model the columns that a MultiTableModel assigns to another column
 * type or another table index. This leaves each table with only its own part of the shared model.
 */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Utilities for the tables that show a part of a {@link MultiTableModel}.
 */
public class MultiTableModelUtils {
    /**
     * Removes from the table every column that does not belong to it: the column's type or table index in the
     * {@link MultiTableModel} differs from the given ones. Does nothing if the table's model is not a MultiTableModel.
     *
     * @param table      the table
     * @param type       the column type the table shows
     * @param tableIndex the table index the table shows
     */
    public static void removeExtraColumns(JTable table, int type, int tableIndex) {
        // Runs from the last view column to the first, because removing a column shifts the view
        // indexes of the columns after it.
        for (int i = table.getColumnModel().getColumnCount() - 1; i >= 0; i--) {
            removeExtraColumns(table, type, tableIndex, i);
        }
    }

    /**
     * Removes the column at the view index if it does not belong to the table, as in
     * {@link #removeExtraColumns(JTable, int, int)}.
     *
     * @param table      the table
     * @param type       the column type the table shows
     * @param tableIndex the table index the table shows
     * @param viewColumn the view index of the column to check
     */
    public static void removeExtraColumns(JTable table, int type, int tableIndex, int viewColumn) {
        // The type check runs for each column, so a table whose model is not a MultiTableModel
        // keeps all its columns.
        if (!(table.getModel() instanceof MultiTableModel)) {
            return;
        }
        MultiTableModel model = (MultiTableModel) table.getModel();
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn column = columnModel.getColumn(viewColumn);
        // The model index is used because the MultiTableModel describes columns by model index,
        // not view index.
        int modelIndex = column.getModelIndex();
        // The column is removed if either its type or its table index does not match; only the
        // column model changes, not the table model.
        if (model.getColumnType(modelIndex) != type || model.getTableIndex(modelIndex) != tableIndex) {
            columnModel.removeColumn(column);
        }
    }
}
