package com.jidesoft.margin;

import com.jidesoft.grid.CellSpanTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The margin support for JTable.
 */
public class TableRowMarginSupport extends AbstractRowMarginSupport {
    protected JTable table;

    TableModelListener tableModelListener;

    private PropertyChangeListener propertyChangeListener;

    /**
     * Creates a TableRowMarginSupport.
     *
     * @param table the table component.
     * @param scrollPane the JScrollPane that wraps the table.
     */
    public TableRowMarginSupport(JTable table, JScrollPane scrollPane) {
        super(scrollPane);
        this.table = table;
    }

    /**
     * Gets the JTable object.
     *
     * @return the JTable object.
     */
    public JTable getTable() {
        return table;
    }

    /**
     * Gets row count.
     *
     * @return The row count.
     */
    public int getRowCount() {
        return table.getRowCount();
    }

    /**
     * Scrolls to a particular range and optionally selects it.
     *
     * @param row0 the row index for one end.
     * @param row1 the row index for the other end.
     * @param select true if this target range should be selected.
     */
    public void scrollTo(int row0, int row1, boolean select) {
        if (select) {
            table.getSelectionModel().setSelectionInterval(Math.min(row0, row1), Math.max(row0, row1));
        }
        // Only row1 is scrolled into view, so the end passed second is the one the user sees. Only
        // its first column is used, so horizontal scrolling follows column 0.
        table.scrollRectToVisible(table.getCellRect(row1, 0, false));
    }

    /**
     * Gets the row height of the given row index.
     *
     * @param rowIndex the row index.
     * @return the row height.
     */
    public int getRowHeight(int rowIndex) {
        return table.getRowHeight(rowIndex);
    }

    /**
     * Gets the row index based on its position in the row header.
     *
     * @param position the position.
     * @return the row index.
     */
    public int positionToRow(int position) {
        // The position is relative to the visible area, so the view position is added to get a
        // table y. For example, view position 120 and position 30 give y = 150.
        Point point = new Point(0, getViewPosition() + position);
        // A CellSpanTable uses its original lookups here and in rowToPosition, so the two methods
        // stay each other's inverse.
        if (table instanceof CellSpanTable) {
            return ((CellSpanTable) table).originalRowAtPoint(point);
        }
        // JTable returns -1 when the point lies below the last row or the table has no rows.
        return table.rowAtPoint(point);
    }

    /**
     * Gets the position of the row index. This is opposite to positionToRow.
     *
     * @param rowIndex -- the row index.
     * @return the position.
     */
    public int rowToPosition(int rowIndex) {
        Rectangle rectangle = table instanceof CellSpanTable ? ((CellSpanTable) table).originalGetCellRect(rowIndex, 0, false) : table.getCellRect(rowIndex, 0, false);
        // This converts back to a position relative to the visible area. For example, a row at y =
        // 150 with view position 120 gives 30. Rows scrolled above the view give a negative value.
        return rectangle.y - getViewPosition();
    }

    @Override
    public int getBaselineAdjustment()
    {
        return -1; 
    }

    /**
     * Installs all the listeners needed.
     *
     * @param repaintCallback callback when row header needs to be repainted.
     * @param modelChangedCallback callback when row header needs to be revalidated and then repainted.
     */
    @Override
    public void installListeners(RepaintCallback repaintCallback, final ModelChangedCallback modelChangedCallback) {
        super.installListeners(repaintCallback, modelChangedCallback);
        // With no model callback, only the base listeners are installed and no model or property
        // listener is created.
        if (modelChangedCallback == null)
            return;
        // Each listener is created once and reused, so uninstallListeners removes the same
        // instance that was added.
        if (tableModelListener == null) {
            tableModelListener = new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    modelChangedCallback.modelChanged(e);
                }
            };
        }

        if (propertyChangeListener == null) {
            propertyChangeListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // When the model is replaced, the listener moves from the old model to the new
                    // one, so later model edits still reach the callback.
                    if (evt.getOldValue() instanceof TableModel)
                        ((TableModel) evt.getOldValue()).removeTableModelListener(tableModelListener);
                    if (evt.getNewValue() instanceof TableModel)
                        ((TableModel) evt.getNewValue()).addTableModelListener(tableModelListener);
                    modelChangedCallback.modelChanged(evt);
                }
            };
        }
        // Note that a second install call adds these same instances again.
        table.addPropertyChangeListener("model", propertyChangeListener); 

        table.getModel().addTableModelListener(tableModelListener);
    }

    /**
     * Uninstalls all the listeners added in the last installListeners method.
     *
     * @param repaintCallback callback when row header needs to be repainted.
     * @param modelChangedCallback callback when row header needs to be revalidated and then repainted.
     */
    @Override
    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        if (propertyChangeListener != null)
            table.removePropertyChangeListener("model", propertyChangeListener);
        if (tableModelListener != null){
            // This removes the listener from the current model. Since the property listener moves
            // it on every model swap, that is the model that holds it.
            table.getModel().removeTableModelListener(tableModelListener);
        }
        super.uninstallListeners(repaintCallback, modelChangedCallback);
    }
}
