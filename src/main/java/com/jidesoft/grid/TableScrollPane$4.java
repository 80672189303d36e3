package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class TableScrollPane$4 implements TableColumnModelListener {
	final JTable table;
	final int type;
	final int tableIndex;
	final TableScrollPane scrollPane;

	TableScrollPane$4(TableScrollPane scrollPane, JTable table, int type, int tableIndex) {
		this.scrollPane = scrollPane;
		this.table = table;
		this.type = type;
		this.tableIndex = tableIndex;
	}

	public void columnAdded(TableColumnModelEvent e) {
		// Each added column triggers trimming, passing the index where it landed. The other column
		// events are ignored.
		MultiTableModelUtils.removeExtraColumns(table, type, tableIndex, e.getToIndex());
	}

	public void columnRemoved(TableColumnModelEvent e) {

	}

	public void columnMoved(TableColumnModelEvent e) {

	}

	public void columnMarginChanged(ChangeEvent e) {

	}

	public void columnSelectionChanged(ListSelectionEvent e) {

	}
}
