package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class TableScrollPane$6 implements TableColumnModelListener {
	final JTable table;
	final boolean resizeParent;
	final TableScrollPane scrollPane;

	TableScrollPane$6(TableScrollPane scrollPane, JTable table, boolean resizeParent) {
		this.scrollPane = scrollPane;
		this.table = table;
		this.resizeParent = resizeParent;
	}

	public void columnAdded(TableColumnModelEvent e) {
		// Skipped during a bulk column refresh, which resizes every table itself once it finishes.
		if (scrollPane.isLayoutUpdating()) {
			return;
		}

		// The preferred viewport size is reset to the table's new preferred size before resizing.
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		scrollPane.resizeTable(table, resizeParent);
	}

	public void columnRemoved(TableColumnModelEvent e) {
		if (scrollPane.isLayoutUpdating()) {
			return;
		}

		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		scrollPane.resizeTable(table, resizeParent);
	}

	public void columnMoved(TableColumnModelEvent e) {

	}

	public void columnMarginChanged(ChangeEvent e) {
		// A margin change resizes the table without resetting its viewport size.
		scrollPane.resizeTable(table, resizeParent);
	}

	public void columnSelectionChanged(ListSelectionEvent e) {

	}
}
