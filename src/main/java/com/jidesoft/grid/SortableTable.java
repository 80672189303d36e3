/*
 * Turns clicks on a column header into sort changes. setModel wraps any model that is not already
 * sortable in a SortableTableModel. The header is a SortableTableHeader, and a listener made once
 * is handed to the header's UI delegate. On a click, that listener maps the view column down the
 * model chain and toggles the sort of that column.
 */
package com.jidesoft.grid;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table whose rows are sorted by a click on a column header: the first click sorts ascending, the next
 * descending, the next restores the model order. Its model is wrapped in a {@link SortableTableModel} unless it
 * already is an {@link ISortableTableModel}.
 */
public class SortableTable extends JideTable {
    private MouseInputListener _sortableHeaderMouseListener;

    /**
     * Creates an empty sortable table.
     */
    public SortableTable() {
        super();
    }

    /**
     * Creates a sortable table over a model.
     *
     * @param model the model
     */
    public SortableTable(TableModel model) {
        super();
        // Goes through the overridden setModel, so the given model is wrapped when needed.
        setModel(model);
    }

    @Override
    public void setModel(TableModel model) {
        // Only the outermost model is checked. A sortable model under other wrappers still gets a
        // new SortableTableModel on top.
        super.setModel(model instanceof ISortableTableModel ? model : new SortableTableModel(model));
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new SortableTableHeader(getColumnModel());
    }

    /**
     * Gets the listener that sorts on header clicks. The header UI delegate forwards the header's mouse events
     * to it.
     *
     * @return the listener.
     */
    public MouseInputListener getSortableHeaderMouseListener() {
        // Made once and reused, so the delegate that installed it can remove the same instance.
        if (_sortableHeaderMouseListener == null) {
            _sortableHeaderMouseListener = new MouseInputAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    sortOnClick(e);
                }
            };
        }
        return _sortableHeaderMouseListener;
    }

    /**
     * A single left click inside a column header, away from its resize edges, toggles the sort of its column.
     */
    private void sortOnClick(MouseEvent e) {
        JTableHeader header = getTableHeader();
        // Clicks already consumed elsewhere, other buttons and the second or later click of a
        // series are ignored, so a double click sorts only once.
        if (e.isConsumed() || header == null || !SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1) {
            return;
        }
        int column = header.columnAtPoint(e.getPoint());
        if (column < 0) {
            return;
        }
        Rectangle rect = header.getHeaderRect(column);
        // A 3-pixel band at each edge is left for column resizing. Example: for a cell at x 100
        // and width 80, only clicks at x 103 to 176 sort.
        if (e.getX() < rect.x + 3 || e.getX() >= rect.x + rect.width - 3) {
            return;
        }
        // The sortable model may sit under other wrappers. The view column becomes a table-model
        // column, then is mapped down the chain past columns hidden by grouping. Only a
        // SortableTableModel can toggle.
        ISortableTableModel model = SortableTableModel.getSortableModel(getModel());
        if (model instanceof SortableTableModel) {
            int actual = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column), model);
            ((SortableTableModel) model).toggleSortOrder(actual);
        }
    }
}
