package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;

class TableScrollPane$2 implements PropertyChangeListener {
	final TableScrollPane scrollPane;

	TableScrollPane$2(TableScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Reinstalls the right table's header as the upper-right corner whenever the observed
		// property changes.
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, scrollPane.rightTable.getTableHeader());
	}
}
