package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableScrollPane$0 implements TableModelListener {
	final TableScrollPane scrollPane;

	TableScrollPane$0(TableScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public void tableChanged(TableModelEvent e) {
		// Only events covering all columns matter here.
		if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
			// we only interested in column structure changed.

			return;
		}

		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			// The layout-updating flag makes the column listeners skip their own resizing. The
			// finally block clears it even if the refresh throws, then resizes each table once.
			try {
				scrollPane.setLayoutUpdating(true);
				scrollPane.refreshColumns();
			}
			finally {
				scrollPane.setLayoutUpdating(false);
				for (JTable table : scrollPane.getAllTables()) {
					table.setPreferredScrollableViewportSize(table.getPreferredSize());
					// The parent is resized only for tables other than the main, footer and header
					// tables.
					scrollPane.resizeTable(table, table != scrollPane.getMainTable() && table != scrollPane.getColumnFooterTable() && table != scrollPane.getColumnHeaderTable());
				}
            }
        }
    }
}
