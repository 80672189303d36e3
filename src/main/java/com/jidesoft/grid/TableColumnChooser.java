/*
 * Checks whether the very TableColumn instance is among the model's columns, comparing by identity
 * in a linear scan.
 */
package com.jidesoft.grid;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Helpers about which columns a table shows.
 */
public class TableColumnChooser {
    /**
     * @param columnModel the column model
     * @param column      the column
     * @return true if the column is in the column model.
     */
    public static boolean isVisibleColumn(TableColumnModel columnModel, TableColumn column) {
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i) == column) {
                return true;
            }
        }
        return false;
    }
}
