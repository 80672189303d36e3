package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

class TableScrollPane$3 implements PropertyChangeListener {
	final JTable table;
	final int type;
	final int tableIndex;
	final TableScrollPane scrollPane;

	TableScrollPane$3(TableScrollPane scrollPane, JTable table, int type, int tableIndex) {
		this.scrollPane = scrollPane;
		this.table = table;
		this.type = type;
		this.tableIndex = tableIndex;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Any observed property change reruns column trimming for this table, using its type and
		// index.
		MultiTableModelUtils.removeExtraColumns(table, type, tableIndex);
	}
}
