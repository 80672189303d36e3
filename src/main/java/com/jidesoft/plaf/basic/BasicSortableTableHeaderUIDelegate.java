/*
 * Drives the header of a sortable table: the delegate registers itself as a sort listener on the
 * ISortableTableModel found beneath the table's model, and moves that registration when the
 * header's table or model changes. On each sort change it refreshes its cache and repaints the
 * header's parent. Before every paint it writes the view indexes of the sorted columns into a
 * table client property. Each mouse event goes to the table's sortable-header mouse listener
 * before the superclass handles it.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.utils.SystemInfo;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * SortableTable's header UI. It is used by BasicLookAndFeel.
 */
public class BasicSortableTableHeaderUIDelegate extends BasicCellStyleTableHeaderUIDelegate implements SortListener {

    public BasicSortableTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
        // Registers with the model the header's table holds at construction; later table or model
        // swaps are followed in propertyChange.
        attachSortListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // For a "table" event the old value is the previous JTable, and for a "model" event it is
        // the previous TableModel; both are reduced to a model and the delegate is removed from it
        // before the superclass sees the change, so a model no longer shown stops calling
        // sortChanged.
        if (("table".equals(e.getPropertyName()) || "model".equals(e.getPropertyName()))) {
            TableModel oldModel = null;
            if (e.getOldValue() instanceof JTable) {
                oldModel = ((JTable) e.getOldValue()).getModel();
            }
            else if (e.getOldValue() instanceof TableModel) {
                oldModel = (TableModel) e.getOldValue();
            }
            detachSortListener(oldModel);
        }

        super.propertyChange(e);

        // Attaching after the superclass call reads the header's current table, so the listener
        // follows the new table or model; if the table was removed, attachSortListener returns
        // without registering.
        if ("table".equals(e.getPropertyName()) || "model".equals(e.getPropertyName())) {
            attachSortListener();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uninstallAllListeners() {
        super.uninstallAllListeners();
        if (header == null || header.getTable() == null)
            return;
        detachSortListener(header.getTable().getModel());
    }

    /**
     * When the model is changed, we need to detach the SortListener from the old model. This method detaches the listener.
     *
     * @param model the old model
     */
    private void detachSortListener(TableModel model) {
        // The given model may be wrapped, so the lookup asks for the ISortableTableModel beneath
        // it; when the result is not sortable, nothing is removed.
        TableModel actualModel = TableModelWrapperUtils.getActualTableModel(model, ISortableTableModel.class);
        if (actualModel instanceof ISortableTableModel) {
            ((ISortableTableModel) actualModel).removeSortListener(this);
        }
    }

    /**
     * This method attaches a SortListener to the current model if the model is a {@link ISortableTableModel}.
     */
    private void attachSortListener() {
        if (header.getTable() == null) {
            return;
        }
        TableModel actualModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), ISortableTableModel.class);
        if (actualModel instanceof ISortableTableModel) {
            ((ISortableTableModel) actualModel).addSortListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void sortChanging(SortEvent event) {

    }

    /**
     * {@inheritDoc}
     */
    public void sortChanged(SortEvent event) {
        // The cache is refreshed before the null checks, so it is rebuilt even when the header has
        // no parent; the parent is then invalidated and repainted so layout and drawing reflect
        // the new sort order.
        refreshCache(true, false);
        if (header == null) return;
        if (header.getParent() == null) return;
        header.getParent().invalidate();
        header.getParent().repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        // Recomputed on every paint so the client property matches both the current sort and the
        // current column order, which can change through column moves that fire no sort event.
        updateSortedColumns();
        super.paint(g, c);
    }

    /**
     * Updates the sort columns information in the client property.
     */
    private void updateSortedColumns() {
        SortableTable sortableTable = null;
        if (header.getTable() instanceof SortableTable) {
            sortableTable = (SortableTable) header.getTable();
        }
        if (sortableTable == null) {
            return;
        }
        ISortableTableModel model = SortableTableModel.getSortableModel(sortableTable.getModel());
        if (model == null) {
            sortableTable.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
            return;
        }
        final java.util.List<ISortableTableModel.SortItem> sortItems = model.getSortingColumns();
        if (sortItems.size() != 0) {
            int[] columns = new int[sortItems.size()];
            // Entries keep sort priority order and hold view indexes: with sorts on model columns
            // 3 then 0, where column 3 sits at view position 1 and column 0 is hidden, the array
            // becomes {1, -1}, since convertColumnIndexToView returns -1 for a column not shown.
            for (int i = 0, sortItemsSize = sortItems.size(); i < sortItemsSize; i++) {
                ISortableTableModel.SortItem sortItem = sortItems.get(i);
                columns[i] = sortableTable.convertColumnIndexToView(sortItem.getColumn());
            }
            sortableTable.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", columns);
            sortableTable.putClientProperty("SORTABLE_TABLE_PAINT_SORT_BACKGROUND", true);
        }
        else {
            // Only the column list is cleared here; the sort-background flag set in the other
            // branch stays as it was.
            sortableTable.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The table's sortable-header mouse listener, when present, sees each event before the
        // superclass handler; the same forwarding pattern repeats for the mouse methods below.
        if (header.getTable() instanceof SortableTable && ((SortableTable) header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) header.getTable()).getSortableHeaderMouseListener().mouseClicked(e);
        }
        super.mouseClicked(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Drag events are forwarded only when SystemInfo.isJdk6Above() is true; the same condition
        // guards mouseMoved, while the other mouse methods forward without it.
        if (SystemInfo.isJdk6Above() && header.getTable() instanceof SortableTable && ((SortableTable) header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) header.getTable()).getSortableHeaderMouseListener().mouseDragged(e);
        }
        super.mouseDragged(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (header.getTable() instanceof SortableTable && ((SortableTable) header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) header.getTable()).getSortableHeaderMouseListener().mousePressed(e);
        }
        super.mousePressed(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (SystemInfo.isJdk6Above() && header.getTable() instanceof SortableTable && ((SortableTable) header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) header.getTable()).getSortableHeaderMouseListener().mouseMoved(e);
        }
        super.mouseMoved(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (header.getTable() instanceof SortableTable && ((SortableTable) header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) header.getTable()).getSortableHeaderMouseListener().mouseReleased(e);
        }
        super.mouseReleased(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (header.getTable() instanceof SortableTable && ((SortableTable) header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) header.getTable()).getSortableHeaderMouseListener().mouseEntered(e);
        }
        super.mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (header.getTable() instanceof SortableTable && ((SortableTable) header.getTable()).getSortableHeaderMouseListener() != null) {
            ((SortableTable) header.getTable()).getSortableHeaderMouseListener().mouseExited(e);
        }
        super.mouseExited(e);
    }
}
