/*
 * Keeps header cell editors per model column in a lazily created map, so an editor stays with its
 * column when columns are moved. editCellAt gets a component from the column's editor, holding the
 * current header value, places it over the header cell as a child, and listens to the editor.
 * editingStopped writes the editor's value into the column's header value, and editingCanceled
 * does not; both then go through removeEditor. _cellEditor is non-null exactly while an edit runs,
 * which isEditing, stopEditing and cancelEditing rely on. The click and rollover flags are only
 * stored here.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A header whose cells can be edited in place: a click on a cell (or, with rollover on, the mouse over it) puts
 * the editor set for its column into the cell. A committed edit becomes the column's header value.
 */
public class EditableTableHeader extends SortableTableHeader implements CellEditorListener {
    /**
     * Keyed by model column index rather than view index, so moving a column keeps its editor.
     */
    private Map<Integer, TableCellEditor> _cellEditors;
    private boolean _clickToStartEditing = true;
    private boolean _rolloverEnabled;
    private TableCellEditor _cellEditor;
    private Component _editorComponent;
    /**
     * -1 whenever no edit is running.
     */
    private int _editingColumn = -1;

    /**
     * Creates a header for a column model.
     *
     * @param columnModel the column model
     */
    public EditableTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    @Override
    public String getUIClassID() {
        return "EditableTableHeaderUI";
    }

    @Override
    public String getUIDelegateClassID() {
        return "EditableTableHeaderUIDelegate";
    }

    /**
     * Sets the editor of a column's header cell; a column without one is not editable.
     *
     * @param modelColumn the model column index
     * @param editor      the editor, null to make the cell not editable
     */
    public void setCellEditor(int modelColumn, TableCellEditor editor) {
        if (_cellEditors == null) {
            _cellEditors = new HashMap<>();
        }
        _cellEditors.put(modelColumn, editor);
    }

    /**
     * @param column the view column
     * @return the editor of the column's header cell, or null.
     */
    public TableCellEditor getCellEditor(int column) {
        // A view column out of range gives null, so isCellEditable and editCellAt turn it down
        // instead of throwing.
        if (_cellEditors == null || column < 0 || column >= getColumnModel().getColumnCount()) {
            return null;
        }
        return _cellEditors.get(getColumnModel().getColumn(column).getModelIndex());
    }

    /**
     * @param column the view column
     * @return true if the column's header cell has an editor.
     */
    public boolean isCellEditable(int column) {
        return getCellEditor(column) != null;
    }

    public boolean isClickToStartEditing() {
        return _clickToStartEditing;
    }

    /**
     * @param clickToStartEditing true to start editing a cell when it is clicked
     */
    public void setClickToStartEditing(boolean clickToStartEditing) {
        _clickToStartEditing = clickToStartEditing;
    }

    public boolean isRolloverEnabled() {
        return _rolloverEnabled;
    }

    /**
     * @param rolloverEnabled true to start editing an editable cell when the mouse moves over it
     */
    public void setRolloverEnabled(boolean rolloverEnabled) {
        _rolloverEnabled = rolloverEnabled;
    }

    /**
     * Starts editing a header cell, stopping any edit in another cell first.
     *
     * @param column the view column
     * @param e      the event that starts the edit
     * @return true if the editor is now in the cell.
     */
    public boolean editCellAt(int column, EventObject e) {
        TableCellEditor editor = getCellEditor(column);
        // The new cell's editor must exist and accept the event before a running edit is stopped,
        // so a refused start leaves the running edit alone. If the running edit will not stop, no
        // new edit begins.
        if (editor == null || !editor.isCellEditable(e) || (isEditing() && !stopEditing())) {
            return false;
        }
        TableColumn tableColumn = getColumnModel().getColumn(column);
        // A header cell has no table row, so -1 is passed as the row and false as the selection
        // state.
        _editorComponent = editor.getTableCellEditorComponent(getTable(), tableColumn.getHeaderValue(), false, -1, column);
        _cellEditor = editor;
        _editingColumn = column;
        // Listening to the editor is how its stop or cancel reaches editingStopped or
        // editingCanceled, and so removeEditor.
        editor.addCellEditorListener(this);
        // The bounds are set before the component is added, so it appears over the cell being
        // edited.
        _editorComponent.setBounds(getHeaderRect(column));
        add(_editorComponent);
        _editorComponent.validate();
        repaint();
        return true;
    }

    public boolean isEditing() {
        return _cellEditor != null;
    }

    /**
     * @return the component of the running edit, or null.
     */
    public Component getEditorComponent() {
        return _editorComponent;
    }

    /**
     * @return the view column being edited, or -1.
     */
    public int getEditingColumn() {
        return _editingColumn;
    }

    /**
     * Commits the running edit, if any.
     *
     * @return false if the editor refused to stop.
     */
    public boolean stopEditing() {
        // With no edit running this returns true. Otherwise a stop that the editor accepts reaches
        // this header through editingStopped.
        return _cellEditor == null || _cellEditor.stopCellEditing();
    }

    /**
     * Drops the running edit, if any, without committing it.
     */
    public void cancelEditing() {
        if (_cellEditor != null) {
            _cellEditor.cancelCellEditing();
        }
    }

    public void editingStopped(ChangeEvent e) {
        // The column count may have dropped during the edit; an index no longer in range skips the
        // write but the editor is still removed.
        if (_editingColumn >= 0 && _editingColumn < getColumnModel().getColumnCount()) {
            getColumnModel().getColumn(_editingColumn).setHeaderValue(_cellEditor.getCellEditorValue());
        }
        removeEditor();
    }

    public void editingCanceled(ChangeEvent e) {
        removeEditor();
    }

    private void removeEditor() {
        // Removing the listener keeps later events from the same editor, when it is used again,
        // from reaching this header; the reset fields make isEditing false.
        _cellEditor.removeCellEditorListener(this);
        remove(_editorComponent);
        _cellEditor = null;
        _editorComponent = null;
        _editingColumn = -1;
        repaint();
    }
}
