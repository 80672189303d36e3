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
        return new MouseInputAdapter() {
            @Override
			public void mousePressed(MouseEvent e) {
                Point p = e.getPoint();
                resizingRow = getResizeRow(p);
                if (resizingRow >= 0) {
                    // The offset keeps the height tied to how far the pointer moves. For example,
                    // a press at y=100 on a 20-pixel row gives offset 80, and dragging to y=110
                    // sets the height to 30.
                    dragOffset = p.y - _table.getRowHeight(resizingRow);
                    e.consume();
                }
                if (_table instanceof JideTable) {
                    // This is only assigned for a JideTable, so a plain JTable keeps the value
                    // true.
                    variableRowHeights = ((JideTable) _table).isVariousRowHeightsSet() && ((JideTable) _table).isVariousRowHeights();
                }
            }

            @Override
			public void mouseReleased(MouseEvent e) {
                // With uniform row heights, the dragged height is applied to every row on release.
                // The row's view position is saved first and restored afterwards so it stays on
                // screen.
                if (!variableRowHeights && _table instanceof JideTable) {
                    if (newRowHeight >= 1) {
                        int location = TableUtils.getViewPositionForRow(_table, resizingRow);
                        _table.setRowHeight(newRowHeight);
                        TableUtils.setViewPositionForRow(_table, resizingRow, location);
                    }
                }

                // Cleared so a later release without a drag does not reapply an old height.
                newRowHeight = -1;
                if (resizingRow != -1) {
                    resizingRow = -1;
                }
            }

            // Exchanges the table cursor with savedCursor. savedCursor starts as the resize
            // cursor, so the first swap shows it and keeps the previous cursor to restore later.
            private void swapCursor() {
                Cursor tmp;
                if (_table instanceof JideTable && !((JideTable) _table).isRowResizable()) {
                    if (savedCursor == _table.getCursor()) {
                        return;
                    }
                    tmp = _table.getCursor();
                }
                else {
                    tmp = _table.getCursor();
                }
                _table.setCursor(savedCursor);
                savedCursor = tmp;
            }

            @Override
			public void mouseMoved(MouseEvent e) {
                // Swaps only when "over a border" and "resize cursor shown" disagree, which keeps
                // the cursor pair in step.
                if ((getResizeRow(e.getPoint()) >= 0) != (_table.getCursor() == _resizeCursor)) {
                    swapCursor();
                }
            }

            @Override
			public void mouseDragged(MouseEvent e) {
                int mouseY = e.getY();
                if (resizingRow >= 0) {
                    int newHeight = mouseY - dragOffset;
                    // Heights below 1 are skipped because JTable rejects them with an
                    // IllegalArgumentException.
                    if (newHeight > 0) {
                        _table.setRowHeight(resizingRow, newHeight);
                        newRowHeight = newHeight;
                    }
                    e.consume();
                }
            }
        };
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
