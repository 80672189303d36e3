/*
 * Builds the row and column header tables of a pivot pane. Each HeaderTable wraps a
 * HeaderTableModel flagged as row or column header, and keeps a back reference to its
 * PivotTablePane. Every popup action goes through that pane. A popup-trigger press or release
 * builds a fresh menu via createPopupMenu: a short one for the empty area and a full one for a
 * cell. Each item is a small static AbstractAction that captures the table, model and clicked
 * cell. A HeaderAutoScroll, attached in the constructor, tracks a current data-table cell and
 * moves the pane's viewport one cell per step. Several branches test the static
 * PivotTablePane.guard and take the usual path only when it is zero.
 */
package com.jidesoft.pivot;

import com.jidesoft.swing.AutoScroll;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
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
    /**
     * Package-private so the nested static actions and the auto-scroll helper reach the pane
     * directly; every action works through it.
     */
    final PivotTablePane pivotTablePane;
    /**
     * Built in a field initializer with this table. ClearFilterAction reads its minimum and
     * maximum row and column indices.
     */
    private final TableSelectionModel _tableSelectionModel = new TableSelectionModel(this);

    HeaderTable(PivotTablePane pivotTablePane, HeaderTableModel model) {
        super(model);
        this.pivotTablePane = pivotTablePane;
        // Cell selection lets a click select single header cells rather than whole rows.
        setCellSelectionEnabled(true);
        // Turns off JTable's own drag autoscrolling; the HeaderAutoScroll created below handles
        // drags past an edge instead.
        setAutoscrolls(false);
        // Stretches the table to the viewport height. A click below the last row then still lands
        // on the table, where rowAtPoint gives -1 and the empty-area popup opens.
        setFillsViewportHeight(true);
        // The helper is not kept in a field. This table is both its scroll component and the
        // component autoScrolling compares with the pane's row and column header tables.
        new HeaderAutoScroll(this, this, this);
        // The menu is built per click for the cell under the mouse, rather than being a fixed
        // component popup menu.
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
        // A row header's columns are row fields, so column picks the field. A column header's rows
        // are column fields, so row picks it. For example, a row-header cell at row 5, column 1
        // sorts getRowFields()[1]. An index past the array throws ArrayIndexOutOfBoundsException.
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
        // Read once when the menu is built. The grand-total check boxes start from this value, and
        // their actions read the new state back from the menu item.
        boolean grandTotal = m.isRowHeader() ? d.isShowGrandTotalForRow() : d.isShowGrandTotalForColumn();
        JPopupMenu popup = new JPopupMenu();
        // rowAtPoint and columnAtPoint return -1 outside any cell, such as in the area below the
        // last row. That case gets only the expand-all, collapse-all and grand-total items.
        if (row < 0 || column < 0) {
            popup.add(new ExpandAllAction(this, "Expand All", m));
            popup.add(new CollapseAllAction(this, "Collapse All", m));
            popup.add(new JCheckBoxMenuItem(new EmptyAreaShowGrandTotalAction(this, "Show Grand Total", m))).setSelected(grandTotal);
            return popup;
        }
        // Header model calls and all actions below take model column indices. A column dragged to
        // another view position therefore still maps to the same field.
        int mc = convertColumnIndexToModel(column);
        // Expand or Collapse appears only for expandable cells. Its label and behaviour follow the
        // state read here, not the state when the item is clicked.
        if (m.isExpandable(row, mc)) {
            boolean expanded = m.isExpanded(row, mc);
            popup.add(new ToggleExpandedAction(this, expanded ? "Collapse" : "Expand", expanded, m, row, mc));
        }
        popup.add(new ExpandLevelAction(this, "Expand Level", m, mc, row));
        popup.add(new CollapseLevelAction(this, "Collapse Level", m, mc, row));
        // The cell menu's Expand All and Collapse All respect hidden row fields, unlike the plain
        // empty-area items built above.
        popup.add(new ExpandAllButHiddenFieldsAction(this, "Expand All", m));
        popup.add(new CollapseAllButHiddenFieldsAction(this, "Collapse All", m));
        popup.addSeparator();
        popup.add(new SortAscendingAction(this, "Sort Ascending", row, mc));
        popup.add(new SortDescendingAction(this, "Sort Descending", row, mc));
        popup.add(new UnsortAction(this, "Unsort", row, mc));
        popup.addSeparator();
        popup.add(new HideValuesAction(this, "Hide", m, row, mc));
        JMenu show = new JMenu("Show");
        // Lists only the hidden values of this header's side, each labelled by its toString,
        // followed by one Show All item.
        for (Values values : pivotTablePane.getHiddenValues(m.isRowHeader())) {
            show.add(new ShowValuesAction(this, values.toString(), values));
        }
        show.add(new ShowAllValuesAction(this, "Show All"));
        popup.add(show);
        popup.add(new ResetValuesAction(this, "Reset Values", m));
        popup.add(new ClearFilterAction(this, "Clear Filter", m, row, mc));
        if (m.isRowHeader()) {
            // Disabled when the row header has a single view column left, so the last row field
            // cannot be hidden from this menu.
            popup.add(new HideRowFieldAction(this, "Hide Field", mc)).setEnabled(getColumnCount() > 1);
            popup.add(new ShowAllRowFieldsAction(this, "Show All Fields"));
        }
        popup.add(new JCheckBoxMenuItem(new CellShowGrandTotalAction(this, "Show Grand Total", m))).setSelected(grandTotal);
        return popup;
    }

    /**
     * Shows the popup of the header cell under a popup-trigger click.
     */
    private class PopupHandler extends MouseAdapter {
        /**
         * Both press and release are checked because Swing reports the popup trigger on press on
         * some platforms and on release on others.
         */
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
                // The click point serves both for the cell lookup and for placing the menu. A -1
                // from either lookup yields the empty-area menu.
                createPopupMenu(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint())).show(HeaderTable.this, e.getX(), e.getY());
            }
        }
    }

    /**
     * Auto-scroll helper for a header table. While a drag runs past an edge, it steps the pane's
     * scroll view one data-table cell at a time. The current cell is kept in row and column.
     */
    static class HeaderAutoScroll extends AutoScroll
    {
        /**
         * row and column are data-table cell indices. autoScrollingStarted sets them by probing,
         * and each autoScrolling step moves one of them by one.
         */
        int row;
        int column;
        /**
         * Compared with the pane's row and column header tables to decide which axis may move. For
         * a HeaderTable built by its constructor, it is the table itself.
         */
        final Component component;
        final HeaderTable headerTable;

        HeaderAutoScroll(HeaderTable headerTable, Component scrollComponent, Component component)
        {
            super(scrollComponent);
            this.headerTable = headerTable;
            this.component = component;
        }

        /**
         * Seeds row and column from the data table's visible area when auto-scrolling begins.
         * Directions are 0 north, 1 south, 2 west and 4 east, and any other value throws. If the data
         * table already fits the viewport on that axis, scrolling stops at once.
         */
        @Override
        public void autoScrollingStarted(int direction) {
            // The rectangle comes from the data table, while the probes below call
            // headerTable.rowAtPoint and columnAtPoint with the same coordinates.
            Rectangle visibleRect = headerTable.pivotTablePane.getDataTable().getVisibleRect();
            Dimension size = headerTable.pivotTablePane.getDataTable().getSize();
            // Built from the extent size alone, so it sits at 0,0 and serves only for the height
            // and width comparison.
            Rectangle viewportRect = new Rectangle(headerTable.pivotTablePane.getScrollPane().getViewport().getExtentSize());

            // nothing to scroll when the data table already fits into the viewport
            if(PivotTablePane.guard == 0) {
                // Directions 0 and 1 compare heights. Every other value, including an invalid one,
                // compares widths. For example, a 300-high extent over a 250-high data table stops
                // north or south scrolling at once.
                if(direction == 0 || direction == 1) {
                    if(viewportRect.getHeight() >= size.getHeight()) {
                        stopAutoScrolling();
                        return;
                    }
                }
                else if(viewportRect.getWidth() >= size.getWidth()) {
                    stopAutoScrolling();
                    return;
                }
            }

            Point p;
            // Each case returns only when guard is zero. Otherwise control falls through into the
            // next case and finally into default, so with a nonzero guard every direction throws.
            switch (direction) {
                case 4: // east
                    // The probe point sits 2 pixels inside the right and bottom edges so it lands in
                    // the last visible cell rather than past it. For example, a visible rect with
                    // x=100 and width=300 probes x=398.
                    p = new Point(visibleRect.x + visibleRect.width - 2, visibleRect.y + visibleRect.height - 2);
                    if(PivotTablePane.guard == 0) {
                        row = headerTable.rowAtPoint(p);
                        column = headerTable.columnAtPoint(p);
                        return;
                    }
                case 1: // south
                    // South uses the same bottom-right probe as east, so row becomes the last
                    // visible row and column the last visible column.
                    p = new Point(visibleRect.x + visibleRect.width - 2, visibleRect.y + visibleRect.height - 2);
                    if(PivotTablePane.guard == 0) {
                        row = headerTable.rowAtPoint(p);
                        column = headerTable.columnAtPoint(p);
                        return;
                    }
                case 0: // north
                    // North probes the top-right corner, so row becomes the first visible row.
                    p = new Point(visibleRect.x + visibleRect.width - 2, visibleRect.y);
                    if(PivotTablePane.guard == 0) {
                        row = headerTable.rowAtPoint(p);
                        column = headerTable.columnAtPoint(p);
                        return;
                    }
                case 2: // west
                    // West probes the bottom-left corner, so column becomes the first visible column.
                    p = new Point(visibleRect.x, visibleRect.y + visibleRect.height - 2);
                    if(PivotTablePane.guard == 0) {
                        row = headerTable.rowAtPoint(p);
                        column = headerTable.columnAtPoint(p);
                        return;
                    }
                // Direction 3 also ends here, since west is 2 and east is 4.
                default:
                    throw new IllegalArgumentException("Invalid parameter direction" + direction);
            }
        }

        /**
         * Selection is left unchanged while auto-scrolling.
         */
        @Override
        public void updateSelectionForEvent(MouseEvent mouseEvent, boolean toggle) {
        }

        /**
         * Moves one cell per call. Vertical steps happen only for the row header table and horizontal
         * steps only for the column header table. Movement stops at the model's first or last row or
         * column.
         */
        @Override
        public void autoScrolling(int direction) {
            if(PivotTablePane.guard != 0 || isAutoScrolling()) {
                // getViewRect gives a new rectangle, so changing it moves nothing until
                // setViewPosition is called at the end.
                Rectangle viewingPortRect = headerTable.pivotTablePane.getScrollPane().getViewport().getViewRect();
                // With a nonzero guard no step is made: a direction of 0 or less returns, and any
                // other direction throws.
                if(PivotTablePane.guard != 0) {
                    if(direction <= 0) {
                        return;
                    }
                    throw new IllegalArgumentException("Invalid parameter direction" + direction);
                }
                if(direction == 1) { // south
                    // With an empty model the limit is -1, so the method always returns here.
                    if(row >= headerTable.pivotTablePane.getDataTable().getModel().getRowCount() - 1) {
                        return;
                    }
                    // Vertical steps apply only when this helper tracks the row header table; for
                    // the column header table, south returns without moving.
                    if(component == headerTable.pivotTablePane.getRowHeaderTable()) {
                        row++;
                        // The new row's rectangle is taken at the current column, with intercell
                        // spacing included.
                        Rectangle cellRect = headerTable.pivotTablePane.getDataTable().getCellRect(row, column, true);
                        // Shifts the view just enough that the new row's bottom meets the viewport bottom.
                        // For example, cell maxY 420 and view maxY 400 give y += 20.
                        viewingPortRect.y += cellRect.getMaxY() - viewingPortRect.getMaxY();
                    }
                    else {
                        return;
                    }
                }
                else if(direction == 0) { // north
                    // Row 0 is the first row, so north stops there.
                    if(row <= 0) {
                        return;
                    }
                    if(component == headerTable.pivotTablePane.getRowHeaderTable()) {
                        row--;
                        Rectangle cellRect = headerTable.pivotTablePane.getDataTable().getCellRect(row, column, true);
                        // Scrolling up puts the new row at the top of the viewport.
                        viewingPortRect.y = (int) cellRect.getMinY();
                    }
                    else {
                        return;
                    }
                }
                else if(direction == 4) { // east
                    // East stops at the data model's last column. For example, 8 columns give a
                    // limit of 7, and an empty model gives -1, so any column returns.
                    if(column >= headerTable.pivotTablePane.getDataTable().getModel().getColumnCount() - 1) {
                        return;
                    }
                    // Only the column header table may move horizontally.
                    if(component == headerTable.pivotTablePane.getColumnHeaderTable()) {
                        column++;
                        Rectangle cellRect = headerTable.pivotTablePane.getDataTable().getCellRect(row, column, true);
                        // Shifts the view right until the new column's right edge meets the viewport's
                        // right edge.
                        viewingPortRect.x += cellRect.getMaxX() - viewingPortRect.getMaxX();
                    }
                    else {
                        return;
                    }
                }
                else if(direction == 2) { // west
                    // West stops once column reaches 0.
                    if(column == 0) {
                        return;
                    }
                    if(component == headerTable.pivotTablePane.getColumnHeaderTable()) {
                        column--;
                        Rectangle cellRect = headerTable.pivotTablePane.getDataTable().getCellRect(row, column, true);
                        // Scrolling left puts the new column at the viewport's left edge.
                        viewingPortRect.x = (int) cellRect.getMinX();
                    }
                    else {
                        return;
                    }
                }
                else {
                    throw new IllegalArgumentException("Invalid parameter direction" + direction);
                }
                // Only the adjusted origin is applied; the rectangle's size is not used.
                Point viewPosition = new Point(viewingPortRect.x, viewingPortRect.y);
                // Applies the step to the pane's scroll pane viewport. Branches that returned
                // early above leave the view where it was.
                headerTable.pivotTablePane.getScrollPane().getViewport().setViewPosition(viewPosition);
            }
        }
    }

    static class ExpandAllAction extends AbstractAction
    {
        private static final long serialVersionUID = 4913404928467771126L;

        ExpandAllAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
        }

        /**
         * Counterpart of the collapse action: passes true to setExpandedForHeader for this header's
         * side.
         */
        public void actionPerformed(ActionEvent e)
        {
            // Applies to every cell of this header's side in one call, so no clicked cell is
            // captured.
            headerTable.pivotTablePane.setExpandedForHeader(headerTableModel.isRowHeader(), true);
        }

        final HeaderTableModel headerTableModel;
        final HeaderTable headerTable;
    }

    /**
     * Popup action that passes false to setExpandedForHeader for this header's side, row or column, as
     * the model reports.
     */
    static class CollapseAllAction extends AbstractAction
    {
        private static final long serialVersionUID = 4097882012902520185L;

        CollapseAllAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Like the expand counterpart, this needs only the table and model, not a clicked
            // cell.
            headerTable.pivotTablePane.setExpandedForHeader(headerTableModel.isRowHeader(), false);
        }

        final HeaderTableModel headerTableModel;
        final HeaderTable headerTable;
    }

    /**
     * Toggles one header cell. expanded is captured when the action is built and is not rechecked, so
     * true collapses the cell and false expands it.
     */
    static class ToggleExpandedAction extends AbstractAction
    {
        private static final long serialVersionUID = -1922964687650823793L;

        ToggleExpandedAction(HeaderTable headerTable, String s, boolean expanded, HeaderTableModel headerTableModel, int rowIndex, int columnIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.expanded = expanded;
            this.headerTableModel = headerTableModel;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        public void actionPerformed(ActionEvent e) {
            // With a nonzero guard, the captured flag is ignored and the cell is always expanded.
            if(PivotTablePane.guard == 0 && expanded) {
                headerTableModel.collapse(rowIndex, columnIndex);
                return;
            }
            headerTableModel.expand(rowIndex, columnIndex);
        }

        final int rowIndex;
        final int columnIndex;
        final boolean expanded;
        final HeaderTableModel headerTableModel;
        final HeaderTable headerTable;
    }

    static class ExpandLevelAction extends AbstractAction
    {
        private static final long serialVersionUID = -1440227287587987403L;

        /**
         * Takes columnIndex before rowIndex, the reverse of ToggleExpandedAction; createPopupMenu
         * passes the model column and then the row.
         */
        ExpandLevelAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel, int columnIndex, int rowIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
            this.columnIndex = columnIndex;
            this.rowIndex = rowIndex;
        }

        /**
         * Expands a whole level. For a row header the level is columnIndex; for a column header it is
         * rowIndex. With guard nonzero, rowIndex is always used.
         */
        public void actionPerformed(ActionEvent e) {
            headerTableModel.expand(PivotTablePane.guard != 0 ? rowIndex : headerTableModel.isRowHeader() ? columnIndex : rowIndex);
        }

        final HeaderTableModel headerTableModel;
        final int columnIndex;
        final int rowIndex;
        final HeaderTable headerTable;
    }

    static class CollapseLevelAction extends AbstractAction
    {
        private static final long serialVersionUID = -3276704545148986941L;

        /**
         * Same argument order as ExpandLevelAction: columnIndex first, then rowIndex.
         */
        CollapseLevelAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel, int columnIndex, int rowIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
            this.columnIndex = columnIndex;
            this.rowIndex = rowIndex;
        }

        /**
         * Collapses a whole level. Row headers pass columnIndex and column headers pass rowIndex,
         * mirroring the expand action.
         */
        public void actionPerformed(ActionEvent e) {
            headerTableModel.collapse(PivotTablePane.guard != 0 ? rowIndex : headerTableModel.isRowHeader() ? columnIndex : rowIndex);
        }

        final HeaderTableModel headerTableModel;
        final int columnIndex;
        final int rowIndex;
        final HeaderTable headerTable;
    }

    static class ExpandAllButHiddenFieldsAction extends AbstractAction
    {
        private static final long serialVersionUID = 2012145597420606832L;

        ExpandAllButHiddenFieldsAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
        }

        /**
         * Expands everything. For row headers, the hidden row fields are passed to expandAll as their
         * indices within getRowFields.
         */
        public void actionPerformed(ActionEvent e) {
            // Column headers, or a nonzero guard, go straight to the plain expandAll with no
            // levels excluded.
            if(PivotTablePane.guard == 0 && headerTableModel.isRowHeader()) {
                PivotField pivotRowFields[] = headerTable.getPivotTablePane().getHiddenRowFields();
                int hiddenLevels[] = new int[pivotRowFields.length];
                PivotField allRowFields[] = headerTable.getPivotTablePane().getPivotDataModel().getRowFields();
                // map each hidden row field to its index among the row fields
                for(int i = 0; i < hiddenLevels.length; i++) {
                    for(int j = 0; j < allRowFields.length; j++) {
                        // Matches by identity, so hidden fields must be the same PivotField
                        // objects that getRowFields returns. A hidden field with no match leaves
                        // its slot at the array default of 0.
                        if(pivotRowFields[i] == allRowFields[j]) {
                            hiddenLevels[i] = j;
                            break;
                        }
                    }
                }

                headerTableModel.expandAll(hiddenLevels);
                return;
            }
            headerTableModel.expandAll();
        }

        final HeaderTableModel headerTableModel;
        final HeaderTable headerTable;
    }

    static class CollapseAllButHiddenFieldsAction extends AbstractAction
    {
        private static final long serialVersionUID = 8212290915900686491L;

        CollapseAllButHiddenFieldsAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
        }

        /**
         * Collapses everything. For row headers, the hidden row fields are passed to collapseAll as
         * their indices within getRowFields.
         */
        public void actionPerformed(ActionEvent e) {
            // Same level mapping as the expand-all action, but ending in collapseAll; column
            // headers or a nonzero guard skip the mapping.
            if(PivotTablePane.guard == 0 && headerTableModel.isRowHeader()) {
                PivotField pivotRowFields[] = headerTable.getPivotTablePane().getHiddenRowFields();
                int hiddenLevels[] = new int[pivotRowFields.length];
                PivotField allRowFields[] = headerTable.getPivotTablePane().getPivotDataModel().getRowFields();
                // map each hidden row field to its index among the row fields
                for(int i = 0; i < hiddenLevels.length; i++) {
                    for(int j = 0; j < allRowFields.length; j++) {
                        // Identity match again. An unmatched hidden field leaves 0 in its slot,
                        // which names the first row field.
                        if(pivotRowFields[i] == allRowFields[j]) {
                            hiddenLevels[i] = j;
                            break;
                        }
                    }
                }

                headerTableModel.collapseAll(hiddenLevels);
                return;
            }
            headerTableModel.collapseAll();
        }

        final HeaderTableModel headerTableModel;
        final HeaderTable headerTable;
    }

    static class SortAscendingAction extends AbstractAction
    {
        private static final long serialVersionUID = 5582099941772432905L;

        /**
         * The cell is captured when the menu is built, and columnIndex is already a model index
         * from createPopupMenu.
         */
        SortAscendingAction(HeaderTable headerTable, String s, int rowIndex, int columnIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        /**
         * Sorts by the clicked header cell with 1. The sibling actions pass -1 and 0 for the same
         * cell.
         */
        public void actionPerformed(ActionEvent e)
        {
            headerTable.sortByHeader(rowIndex, columnIndex, 1);
        }

        final int rowIndex;
        final int columnIndex;
        final HeaderTable headerTable;
    }

    static class SortDescendingAction extends AbstractAction
    {
        private static final long serialVersionUID = -7359840126731625241L;

        SortDescendingAction(HeaderTable headerTable, String s, int rowIndex, int columnIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        /**
         * Sorts by the clicked header cell with -1. The sibling actions pass 1 and 0.
         */
        public void actionPerformed(ActionEvent e)
        {
            headerTable.sortByHeader(rowIndex, columnIndex, -1);
        }

        final int rowIndex;
        final int columnIndex;
        final HeaderTable headerTable;
    }

    static class UnsortAction extends AbstractAction
    {
        private static final long serialVersionUID = 6728823837181610987L;

        UnsortAction(HeaderTable headerTable, String s, int rowIndex, int columnIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        /**
         * Sorts by the clicked header cell with 0. The sibling actions pass 1 and -1.
         */
        public void actionPerformed(ActionEvent e)
        {
            headerTable.sortByHeader(rowIndex, columnIndex, 0);
        }

        final int rowIndex;
        final int columnIndex;
        final HeaderTable headerTable;
    }

    static class HideValuesAction extends AbstractAction
    {
        private static final long serialVersionUID = -187727219542746580L;

        HideValuesAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel, int rowIndex, int columnIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        /**
         * Hides the values at the clicked header cell. The model decides whether the row or the column
         * side is affected.
         */
        public void actionPerformed(ActionEvent e)
        {
            // The clicked cell is passed as captured when the menu was built, with columnIndex a
            // model index.
            headerTable.pivotTablePane.hideValuesAt(headerTableModel.isRowHeader(), rowIndex, columnIndex);
        }

        final HeaderTableModel headerTableModel;
        final int rowIndex;
        final int columnIndex;
        final HeaderTable headerTable;
    }

    static class ShowValuesAction extends AbstractAction
    {
        private static final long serialVersionUID = 6973874074653119777L;

        /**
         * values is one entry of the pane's hidden values for this header's side, as listed when
         * the Show submenu was built.
         */
        ShowValuesAction(HeaderTable headerTable, String s, Values values)
        {
            super(s);
            this.headerTable = headerTable;
            this.values = values;
        }

        /**
         * Removes only the given Values from the hidden values; other hidden entries stay.
         */
        public void actionPerformed(ActionEvent e)
        {
            headerTable.pivotTablePane.removeHiddenValues(values);
        }

        final Values values;
        final HeaderTable headerTable;
    }

    static class ShowAllValuesAction extends AbstractAction
    {
        private static final long serialVersionUID = 6973874074653119776L;

        ShowAllValuesAction(HeaderTable headerTable, String s)
        {
            super(s);
            this.headerTable = headerTable;
        }

        /**
         * Clears every hidden value at once, unlike the action that removes one Values.
         */
        public void actionPerformed(ActionEvent e)
        {
            headerTable.pivotTablePane.clearHiddenValues();
        }

        final HeaderTable headerTable;
    }

    static class ResetValuesAction extends AbstractAction
    {
        private static final long serialVersionUID = -187727219542746580L;

        ResetValuesAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
        }

        /**
         * Resets values for this header's side only; the model decides whether that is row or column.
         */
        public void actionPerformed(ActionEvent e)
        {
            headerTable.pivotTablePane.resetValues(headerTableModel.isRowHeader());
        }

        final HeaderTableModel headerTableModel;
        final HeaderTable headerTable;
    }

    static class ClearFilterAction extends AbstractAction
    {
        private static final long serialVersionUID = -1510545609357884280L;

        ClearFilterAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel, int rowIndex, int columnIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        /**
         * Clears filters over a cell range. When no row is selected (max index -1), the clicked cell
         * is passed as a one-cell range. Otherwise the selection's min and max rows and columns are
         * used. With guard nonzero, the selection is always used.
         */
        public void actionPerformed(ActionEvent e) {
            if(PivotTablePane.guard == 0 && headerTable.getTableSelectionModel().getMaxSelectedRowIndex() == -1) {
                headerTable.pivotTablePane.clearFilter(headerTableModel.isRowHeader(), rowIndex, rowIndex, columnIndex, columnIndex);
                return;
            }
            // Uses the selection's bounds from the table selection model, so the range can cover
            // cells other than the clicked one; the captured cell is ignored on this path.
            headerTable.pivotTablePane.clearFilter(headerTableModel.isRowHeader(), headerTable.getTableSelectionModel().getMinSelectedRowIndex(), headerTable.getTableSelectionModel().getMaxSelectedRowIndex(), headerTable.getTableSelectionModel().getMinSelectedColumnIndex(), headerTable.getTableSelectionModel().getMaxSelectedColumnIndex());
        }

        final HeaderTableModel headerTableModel;
        final int rowIndex;
        final int columnIndex;
        final HeaderTable headerTable;
    }

    static class HideRowFieldAction extends AbstractAction
    {
        private static final long serialVersionUID = -3592530306539431491L;

        HideRowFieldAction(HeaderTable headerTable, String s, int columnIndex)
        {
            super(s);
            this.headerTable = headerTable;
            this.columnIndex = columnIndex;
        }

        /**
         * Hides the row field at columnIndex, since a row header's columns line up with row fields.
         * With guard zero, an index below 0 or past the last field does nothing.
         */
        public void actionPerformed(ActionEvent e) {
            // Fetched before the bounds test, so the test uses the current row fields. For
            // example, with 3 fields only columnIndex 0 to 2 hides one.
            PivotField pivotRowFields[] = headerTable.pivotTablePane.getPivotDataModel().getRowFields();
            if(PivotTablePane.guard != 0 || columnIndex >= 0) {
                if(PivotTablePane.guard != 0 || columnIndex < pivotRowFields.length) {
                    // columnIndex is a model column, so a view column that was moved still hides
                    // the matching field.
                    headerTable.pivotTablePane.addHiddenRowField(pivotRowFields[columnIndex]);
                    if(PivotTablePane.guard != 0) {
                        return;
                    }
                }
            }
        }

        final int columnIndex;
        final HeaderTable headerTable;
    }

    static class ShowAllRowFieldsAction extends AbstractAction
    {
        private static final long serialVersionUID = 441529161140264925L;

        ShowAllRowFieldsAction(HeaderTable headerTable, String s)
        {
            super(s);
            this.headerTable = headerTable;
        }

        /**
         * Clears every hidden row field at once, unlike the action that hides one.
         */
        public void actionPerformed(ActionEvent e)
        {
            headerTable.pivotTablePane.clearHiddenRowFields();
        }

        final HeaderTable headerTable;
    }

    static class EmptyAreaShowGrandTotalAction extends AbstractAction
    {
        private static final long serialVersionUID = -3592530306539431491L;

        EmptyAreaShowGrandTotalAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
        }

        /**
         * The event source must be a JCheckBoxMenuItem or the cast throws. Row headers set the row
         * grand total and column headers set the column grand total. bothHeadersUpdated runs after
         * either setter.
         */
        public void actionPerformed(ActionEvent e)
        {
            // The check box has already toggled when the action runs, so isSelected gives the new
            // value to store.
            JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) e.getSource();
            if (headerTableModel.isRowHeader())
            {
                headerTable.pivotTablePane.getPivotDataModel().setShowGrandTotalForRow(checkBoxMenuItem.isSelected());
            }
            else
            {
                headerTable.pivotTablePane.getPivotDataModel().setShowGrandTotalForColumn(checkBoxMenuItem.isSelected());
            }
            headerTable.pivotTablePane.bothHeadersUpdated();
        }

        final HeaderTableModel headerTableModel;
        final HeaderTable headerTable;
    }

    static class CellShowGrandTotalAction extends AbstractAction
    {
        private static final long serialVersionUID = -3592530306539431491L;

        CellShowGrandTotalAction(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
        {
            super(s);
            this.headerTable = headerTable;
            this.headerTableModel = headerTableModel;
        }

        /**
         * The event source must be a JCheckBoxMenuItem or the cast throws. A row header sets the row
         * grand total and a column header sets the column grand total. bothHeadersUpdated runs after
         * either setter.
         */
        public void actionPerformed(ActionEvent e) {
            JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) e.getSource();
            // The branches are in the reverse order of the empty-area action: the column total
            // comes first, and a nonzero guard also takes that branch.
            if(PivotTablePane.guard != 0 || !headerTableModel.isRowHeader()) {
                headerTable.pivotTablePane.getPivotDataModel().setShowGrandTotalForColumn(checkBoxMenuItem.isSelected());
            }
            else {
                headerTable.pivotTablePane.getPivotDataModel().setShowGrandTotalForRow(checkBoxMenuItem.isSelected());
            }
            headerTable.pivotTablePane.bothHeadersUpdated();
        }

        final HeaderTableModel headerTableModel;
        final HeaderTable headerTable;
    }
}
