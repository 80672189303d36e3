/*
 * Adds sort arrows to the titles of a sortable table's header. For each cell, the view column is
 * mapped to a column of the first ISortableTableModel in the table's model chain. When that column
 * is among the model's sorting columns, a JLabel renderer gets the look and feel's ascending or
 * descending sort icon.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The header of a {@link SortableTable}: a click on a column sorts by it, and each sorted column's title shows an
 * arrow of its direction.
 */
public class SortableTableHeader extends CellStyleTableHeader {

    /**
     * Creates a header for a column model.
     *
     * @param columnModel the column model
     */
    public SortableTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    @Override
    public String getUIClassID() {
        return "SortableTableHeaderUI";
    }

    @Override
    public String getUIDelegateClassID() {
        return "SortableTableHeaderUIDelegate";
    }

    /**
     * The default renderer adds the sort arrow of the column to the title.
     */
    @Override
    protected TableCellRenderer createDefaultRenderer() {
        TableCellRenderer renderer = super.createDefaultRenderer();
        // Wraps the renderer made by the superclass rather than replacing it, so its look stays.
        // The sort item is looked up again for every cell painted.
        return (table, value, selected, focus, row, column) -> {
            Component c = renderer.getTableCellRendererComponent(table, value, selected, focus, row, column);
            ISortableTableModel.SortItem item = getSortItem(table, column);
            // Components other than JLabel are returned without an arrow. Unsorted columns keep
            // whatever icon the wrapped renderer set.
            if (item != null && c instanceof JLabel) {
                ((JLabel) c).setIcon(UIManager.getIcon(item.isAscending() ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
            }
            return c;
        };
    }

    private static ISortableTableModel.SortItem getSortItem(JTable table, int column) {
        // A missing table or column -1 has no sort item.
        if (table == null || column < 0) {
            return null;
        }
        ISortableTableModel model = SortableTableModel.getSortableModel(table.getModel());
        if (model == null) {
            return null;
        }
        // A grouping model in the chain may hide columns, so indexes are translated before they
        // are compared with the sort items' columns.
        int actual = TableModelWrapperUtils.getActualColumnAt(table.getModel(), table.convertColumnIndexToModel(column), model);
        List<ISortableTableModel.SortItem> items = model.getSortingColumns();
        // The first sort item on the column wins.
        for (ISortableTableModel.SortItem item : items) {
            if (item.getColumn() == actual) {
                return item;
            }
        }
        return null;
    }
}
