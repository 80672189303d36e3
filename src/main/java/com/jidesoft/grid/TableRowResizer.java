/*
 * Tracks mouse input on a table so the user can drag the border between two rows to change a row's
 * height. A listener from createMouseInputListener picks the boundary row on press through
 * getResizeRow, sets that row's height on each drag, and clears the state on release. The fields
 * on the resizer are the state these callbacks share. Moving the pointer swaps the table cursor
 * with the saved one.
 */
package com.jidesoft.grid;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Lets the user resize table rows by dragging the border between them.
 */
public class TableRowResizer extends AbstractTableResizer {
    public static final int OFFSET = 3;
    public static Cursor _resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    int dragOffset;
    /**
     * Is -1 when no drag is in progress; isResizing and the drag handler test for a value of zero
     * or more.
     */
    int resizingRow = -1;
    boolean variableRowHeights = true;
    /**
     * Holds whichever cursor is not showing; swapCursor exchanges it with the table's cursor, so
     * it starts as the resize cursor.
     */
    Cursor savedCursor = _resizeCursor;
    /**
     * Holds the last positive height set during a drag, or -1 if none; mouseReleased reads it.
     */
    int newRowHeight = -1;

    public TableRowResizer(JTable table) {
        super(table);
    }

    @Override
    String getName() {
        return "rowResizer";
    }

    @Override
	public MouseInputListener createMouseInputListener() {
        return new RowResizeListener(this);
    }

    public boolean isResizing() {
        return this.resizingRow >= 0;
    }

    final int getResizeRow(Point p) {
        int row = _table.rowAtPoint(p);
        return findResizeRow(p, row);
    }

    private int findResizeRow(Point p, int row) {
        if (row == -1) {
            return -1;
        }
        int col = _table.columnAtPoint(p);
        if (col == -1) {
            return -1;
        }
        Rectangle r = _table.getCellRect(row, col, true);
        r.grow(0, -OFFSET); // points near the top or bottom edge count as a boundary
        if (r.contains(p)) {
            return -1;
        }
        // Example: a row at y=40 with height 20 shrinks to y=43, height 14, so its midpoint is 50;
        // y=41 gives the row above, y=58 gives this row, and row 0's top edge gives -1.
        int midPoint = r.y + r.height / 2;
        return (p.y < midPoint) ? row - 1 : row;
    }

    static class RowResizeListener extends MouseInputAdapter {
        final TableRowResizer rowResizer;

        RowResizeListener(TableRowResizer rowResizer) {
            this.rowResizer = rowResizer;
        }

        @Override
        public void mousePressed(MouseEvent e) {

            Point p = e.getPoint();

            // First find which row, if any, we are on.
            rowResizer.resizingRow = rowResizer.getResizeRow(p);

            if (rowResizer.resizingRow >= 0) {
                // Remember the offset between the pointer and the row height
                rowResizer.dragOffset = p.y - rowResizer._table.getRowHeight(rowResizer.resizingRow);

                e.consume();
            }

            if (rowResizer._table instanceof JideTable) {
                // This is recomputed on each press for a JideTable; other tables keep true, so
                // release never applies one shared height to them.
                rowResizer.variableRowHeights = ((JideTable) rowResizer._table).isVariousRowHeightsSet() && ((JideTable) rowResizer._table).isVariousRowHeights();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // When rows share one height, the last dragged height goes to every row, and the row's
            // view position is saved before and restored after.
            if (!rowResizer.variableRowHeights) { 
                if (rowResizer._table instanceof JideTable) {
                    if (rowResizer.newRowHeight >= 1) {
                        int location = TableUtils.getViewPositionForRow(rowResizer._table, rowResizer.resizingRow);
                        rowResizer._table.setRowHeight(rowResizer.newRowHeight);
                        TableUtils.setViewPositionForRow(rowResizer._table, rowResizer.resizingRow, location);
                    }
                }
            }

            rowResizer.newRowHeight = -1;

            if (rowResizer.resizingRow != -1) {
                rowResizer.resizingRow = -1;
            }
        }

        private void swapCursor() {
            Cursor tmp;
            if (rowResizer._table instanceof JideTable && !((JideTable) rowResizer._table).isRowResizable()) {
                if (rowResizer.savedCursor == rowResizer._table.getCursor()) return;
                tmp = rowResizer._table.getCursor();
            }
            else tmp = rowResizer._table.getCursor();
            rowResizer._table.setCursor(rowResizer.savedCursor);
            rowResizer.savedCursor = tmp;
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Swaps only when nearness to a boundary disagrees with whether the resize cursor is
            // showing, so repeated moves within one state do nothing.
            if ((rowResizer.getResizeRow(e.getPoint()) >= 0) != (rowResizer._table.getCursor() == TableRowResizer._resizeCursor)) swapCursor();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (rowResizer.resizingRow >= 0) {
                int newHeight = e.getY() - rowResizer.dragOffset;
                // Zero or negative heights are ignored, so the row keeps its last valid height.
                if (newHeight > 0) {
                    rowResizer._table.setRowHeight(rowResizer.resizingRow, newHeight);
                    rowResizer.newRowHeight = newHeight;
                }
                e.consume();
            }
        }
    }
}
