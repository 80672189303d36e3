package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

class TableScrollPane$5 implements PropertyChangeListener {
	final TableColumnModelListener columnModelListener;
	final TableScrollPane scrollPane;

	TableScrollPane$5(TableScrollPane scrollPane, TableColumnModelListener columnModelListener) {
		this.scrollPane = scrollPane;
		this.columnModelListener = columnModelListener;
	}

	/**
	 * Moves the listener from the old column model to the new one so it keeps receiving events.
	 * This expects both values to be non-null.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		((TableColumnModel) evt.getOldValue()).removeColumnModelListener(columnModelListener);
		((TableColumnModel) evt.getNewValue()).addColumnModelListener(columnModelListener);
	}
}
