package com.jidesoft.grid;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Listener that reads and writes the resizer's package-private drag state through the held
 * reference.
 */
class TableRowResizer$1 extends MouseInputAdapter {
	final TableRowResizer rowResizer;

	TableRowResizer$1(TableRowResizer rowResizer) {
		this.rowResizer = rowResizer;
	}

	@Override
	public void mousePressed(MouseEvent e) {

		Point p = e.getPoint();

		// First find which row, if any, we are on.
		rowResizer.resizingRow = rowResizer.getResizeRow(p);

		// Only a press on a border starts a resize, and it consumes the event so the table does
		// not also handle it.
		if (rowResizer.resizingRow >= 0) {
			// Remember the offset between the pointer and the row height
			rowResizer.dragOffset = p.y - rowResizer._table.getRowHeight(rowResizer.resizingRow);

			e.consume();
		}
		
		if (rowResizer._table instanceof JideTable) {
			rowResizer.variableRowHeights = ((JideTable) rowResizer._table).isVariousRowHeightsSet() && ((JideTable) rowResizer._table).isVariousRowHeights();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// With uniform row heights, the dragged height is applied to all rows on release, and the
		// row's view position is restored around the change.
		if (!rowResizer.variableRowHeights) { 
			if (rowResizer._table instanceof JideTable) {
				if (rowResizer.newRowHeight >= 1) {
					int location = TableUtils.getViewPositionForRow(rowResizer._table, rowResizer.resizingRow);
					rowResizer._table.setRowHeight(rowResizer.newRowHeight);
					TableUtils.setViewPositionForRow(rowResizer._table, rowResizer.resizingRow, location);
				}
			}
		}
		
		// Reset so a release without a drag changes nothing.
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
		// Swaps only when hover state and current cursor disagree.
		if ((rowResizer.getResizeRow(e.getPoint()) >= 0) != (rowResizer._table.getCursor() == TableRowResizer._resizeCursor)) swapCursor();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		int mouseY = e.getY();

		if (rowResizer.resizingRow >= 0) {
			int newHeight = mouseY - rowResizer.dragOffset;
			// JTable rejects row heights below 1.
			if (newHeight > 0) {
				rowResizer._table.setRowHeight(rowResizer.resizingRow, newHeight);
				rowResizer.newRowHeight = newHeight;
			}
			e.consume();
		}
	}
}
