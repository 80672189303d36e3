package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A table model whose columns are shown in several tables. Each column says on which side it is shown (a row header at
 * the left, the regular columns in the middle, a row footer at the right) and in which table of that side.
 */
public interface MultiTableModel extends TableModel {
    /**
     * Type of a column shown in the middle table.
     */
    int REGULAR_COLUMN = 0;

    /**
     * Type of a column shown in the row-header table at the left.
     */
    int HEADER_COLUMN = 1;

    /**
     * Type of a column shown in the row-footer table at the right.
     */
    int FOOTER_COLUMN = 2;

    /**
     * Gets the type of the column.
     *
     * @param column the column index in the model
     * @return {@link #REGULAR_COLUMN}, {@link #HEADER_COLUMN} or {@link #FOOTER_COLUMN}
     */
    int getColumnType(int column);

    /**
     * Gets the index of the table, among the tables of its side, that shows the column.
     *
     * @param column the column index in the model
     * @return the table index, 0 for the first table
     */
    int getTableIndex(int column);
}
