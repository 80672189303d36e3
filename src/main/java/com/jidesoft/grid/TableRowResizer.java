package com.jidesoft.grid;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;

/**
 * Lets the user resize table rows by dragging the border between them.
 */
public class TableRowResizer extends AbstractTableResizer {
    /**
     * Width in pixels of the band above and below each row border that counts as a resize hit.
     */
    public static final int OFFSET = 3;
    public static Cursor _resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    int dragOffset;
    int resizingRow = -1;
    boolean variableRowHeights = true;
    Cursor savedCursor = _resizeCursor;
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
        return new TableRowResizer$1(this);
    }

    public boolean isResizing() {
        boolean isResizing = this.resizingRow >= 0;
        boolean tResizing = isResizing;
        return tResizing;
    }

    /**
     * Returns the row whose bottom border is under p, or -1.
     */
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
        boolean within = r.contains(p);
        // A point inside the shrunken rectangle is not near any border.
        if (within) {
            return -1;
        }
        int midPoint = r.y + r.height / 2;
        // Near the top edge, the border belongs to the row above. On row 0 this gives -1, so the
        // table's top edge never resizes.
        int rowIndex = (p.y < midPoint) ? row - 1 : row;
        return rowIndex;
    }
}
