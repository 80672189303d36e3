package com.jidesoft.pivot;

import com.jidesoft.swing.AutoScroll;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Auto-scroll helper for a header table. While a drag runs past an edge, it steps the pane's
 * scroll view one data-table cell at a time. The current cell is kept in row and column.
 */
class HeaderTable$0 extends AutoScroll
{   
    int row;
    int column;
    final Component component;
    final HeaderTable headerTable;

    HeaderTable$0(HeaderTable headerTable, Component scrollComponent, Component component)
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
        int guard = PivotTablePane.guard;
        Rectangle visibleRect = headerTable.pivotTablePane.getDataTable().getVisibleRect();
        Dimension size = headerTable.pivotTablePane.getDataTable().getSize();
        Rectangle scrollPaneRect = new Rectangle(headerTable.pivotTablePane.getScrollPane().getViewport().getExtentSize());

        // nothing to scroll when the data table already fits into the viewport
        if(guard == 0) {
            if(direction == 0 || direction == 1) {
                if(scrollPaneRect.getHeight() >= size.getHeight()) {
                    stopAutoScrolling();
                    return;
                }
            }
            else if(scrollPaneRect.getWidth() >= size.getWidth()) {
                stopAutoScrolling();
                return;
            }
        }

        Point p;
        switch (direction) {
            case 4: // east
                // The probe point sits 2 pixels inside the right and bottom edges so it lands in
                // the last visible cell rather than past it. For example, a visible rect with
                // x=100 and width=300 probes x=398.
                p = new Point(visibleRect.x + visibleRect.width - 2, visibleRect.y + visibleRect.height - 2);
                if(guard == 0) {
                    row = headerTable.rowAtPoint(p);
                    column = headerTable.columnAtPoint(p);
                    return;
                }
            case 1: // south
                p = new Point(visibleRect.x + visibleRect.width - 2, visibleRect.y + visibleRect.height - 2);
                if(guard == 0) {
                    row = headerTable.rowAtPoint(p);
                    column = headerTable.columnAtPoint(p);
                    return;
                }
            case 0: // north
                // North probes the top-right corner, so row becomes the first visible row.
                p = new Point(visibleRect.x + visibleRect.width - 2, visibleRect.y);
                if(guard == 0) {
                    row = headerTable.rowAtPoint(p);
                    column = headerTable.columnAtPoint(p);
                    return;
                }
            case 2: // west
                // West probes the bottom-left corner, so column becomes the first visible column.
                p = new Point(visibleRect.x, visibleRect.y + visibleRect.height - 2);
                if(guard == 0) {
                    row = headerTable.rowAtPoint(p);
                    column = headerTable.columnAtPoint(p);
                    return;
                }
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
        int guard = PivotTablePane.guard;
        if(guard != 0 || isAutoScrolling()) {
            Rectangle viewingPortRect = headerTable.pivotTablePane.getScrollPane().getViewport().getViewRect();
        if(guard != 0) {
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
            if(component == headerTable.pivotTablePane.getRowHeaderTable()) {
                row++;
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
            if(column >= headerTable.pivotTablePane.getDataTable().getModel().getColumnCount() - 1) {
                return;
            }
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
        headerTable.pivotTablePane.getScrollPane().getViewport().setViewPosition(viewPosition);
        }
    }
}
