package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.table.TableModel;

/**
 * A table model whose cells say how their values are converted to text and edited.
 */
public interface ContextSensitiveTableModel extends TableModel {
    /**
     * @param row    the row
     * @param column the column
     * @return the converter context of the cell, or null for the default.
     */
    ConverterContext getConverterContextAt(int row, int column);

    /**
     * @param row    the row
     * @param column the column
     * @return the editor context of the cell, or null for the default.
     */
    Object getEditorContextAt(int row, int column);
}
