/*
 * Passes every column question straight to the wrapped model. Every cell read, write or
 * editability check goes through getActualRowAt, which a subclass supplies to map its own rows
 * onto the wrapped model's. Column indices are passed on unchanged, so a wrapper can reorder, hide
 * or repeat rows but not columns.
 */
package com.jidesoft.grid;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The base of the wrappers that show the rows of another model in another order or number, column for column.
 */
public abstract class AbstractTableModelWrapper extends AbstractTableModel implements TableModelWrapper, TableModelListener {
    protected final TableModel _model;

    /**
     * Creates a wrapper that listens to the model it wraps.
     *
     * @param model the wrapped model
     */
    protected AbstractTableModelWrapper(TableModel model) {
        _model = model;
        // The wrapper registers itself as a listener on the wrapped model in its constructor. This
        // class has no step that removes it, so the wrapped model keeps a reference to the
        // wrapper.
        _model.addTableModelListener(this);
    }

    public TableModel getActualModel() {
        return _model;
    }

    /**
     * Maps a row of this model to the row of the wrapped model shown there.
     *
     * @param row a row of this model
     * @return the row of the wrapped model.
     */
    public abstract int getActualRowAt(int row);

    public int getColumnCount() {
        return _model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return _model.isCellEditable(getActualRowAt(row), column);
    }

    public Object getValueAt(int row, int column) {
        // If getActualRowAt(2) returns 5, row 2 of this model reads row 5 of the wrapped model;
        // the same mapping is used for setValueAt and isCellEditable.
        return _model.getValueAt(getActualRowAt(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        _model.setValueAt(value, getActualRowAt(row), column);
    }
}
