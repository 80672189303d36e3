package com.jidesoft.pivot;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * The row or column header of a {@link PivotTablePane}. A right click on a header cell opens a popup that
 * expands, collapses, sorts or hides the values there, hides row fields, shows the grand total and clears
 * filters. A drag past an edge scrolls the pivot data one cell at a time.
 */
public class HeaderTable extends JTable {
    final PivotTablePane pivotTablePane;
    private final TableSelectionModel _tableSelectionModel = new TableSelectionModel(this);

    HeaderTable(PivotTablePane pivotTablePane, HeaderTableModel model) {
        super(model);
        this.pivotTablePane = pivotTablePane;
        setCellSelectionEnabled(true);
        setAutoscrolls(false);
        setFillsViewportHeight(true);
        new HeaderTable$0(this, this, this);
        addMouseListener(new PopupHandler());
    }

    /**
     * Gets the pivot table pane this header belongs to.
     *
     * @return the pane.
     */
    public PivotTablePane getPivotTablePane() {
        return pivotTablePane;
    }

    /**
     * Gets the selected header cells, with model column indices.
     *
     * @return the selection.
     */
    public TableSelectionModel getTableSelectionModel() {
        return _tableSelectionModel;
    }

    /**
     * A header shows all of its cells.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * Sorts the values of the field at a header cell.
     *
     * @param order 1 ascending, -1 descending, 0 the order of the source rows
     */
    void sortByHeader(int row, int column, int order) {
        PivotDataModel model = pivotTablePane.getPivotDataModel();
        boolean rowHeader = ((HeaderTableModel) getModel()).isRowHeader();
        (rowHeader ? model.getRowFields()[column] : model.getColumnFields()[row]).setSortOrder(order);
        pivotTablePane.bothHeadersUpdated();
    }

    /**
     * Creates the popup for a header cell, or for the empty area when the row or column is -1.
     *
     * @param row    the row
     * @param column the view column
     * @return the popup.
     */
    JPopupMenu createPopupMenu(int row, int column) {
        HeaderTableModel m = (HeaderTableModel) getModel();
        PivotDataModel d = pivotTablePane.getPivotDataModel();
        boolean grandTotal = m.isRowHeader() ? d.isShowGrandTotalForRow() : d.isShowGrandTotalForColumn();
        JPopupMenu popup = new JPopupMenu();
        if (row < 0 || column < 0) {
            popup.add(new HeaderTable$2(this, "Expand All", m));
            popup.add(new HeaderTable$1(this, "Collapse All", m));
            popup.add(new JCheckBoxMenuItem(new HeaderTable$19(this, "Show Grand Total", m))).setSelected(grandTotal);
            return popup;
        }
        int mc = convertColumnIndexToModel(column);
        if (m.isExpandable(row, mc)) {
            boolean expanded = m.isExpanded(row, mc);
            popup.add(new HeaderTable$11(this, expanded ? "Collapse" : "Expand", expanded, m, row, mc));
        }
        popup.add(new HeaderTable$12(this, "Expand Level", m, mc, row));
        popup.add(new HeaderTable$13(this, "Collapse Level", m, mc, row));
        popup.add(new HeaderTable$14(this, "Expand All", m));
        popup.add(new HeaderTable$15(this, "Collapse All", m));
        popup.addSeparator();
        popup.add(new HeaderTable$16(this, "Sort Ascending", row, mc));
        popup.add(new HeaderTable$17(this, "Sort Descending", row, mc));
        popup.add(new HeaderTable$18(this, "Unsort", row, mc));
        popup.addSeparator();
        popup.add(new HeaderTable$4(this, "Hide", m, row, mc));
        JMenu show = new JMenu("Show");
        for (Values values : pivotTablePane.getHiddenValues(m.isRowHeader())) {
            show.add(new HeaderTable$6(this, values.toString(), values));
        }
        show.add(new HeaderTable$7(this, "Show All"));
        popup.add(show);
        popup.add(new HeaderTable$5(this, "Reset Values", m));
        popup.add(new HeaderTable$3(this, "Clear Filter", m, row, mc));
        if (m.isRowHeader()) {
            popup.add(new HeaderTable$8(this, "Hide Field", mc)).setEnabled(getColumnCount() > 1);
            popup.add(new HeaderTable$9(this, "Show All Fields"));
        }
        popup.add(new JCheckBoxMenuItem(new HeaderTable$10(this, "Show Grand Total", m))).setSelected(grandTotal);
        return popup;
    }

    /**
     * Shows the popup of the header cell under a popup-trigger click.
     */
    private class PopupHandler extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showPopup(e);
        }

        private void showPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                createPopupMenu(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint())).show(HeaderTable.this, e.getX(), e.getY());
            }
        }
    }
}
