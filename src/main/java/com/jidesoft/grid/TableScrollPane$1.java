package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;

class TableScrollPane$1 implements PropertyChangeListener {
	final TableScrollPane scrollPane;

	TableScrollPane$1(TableScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Reinstalls the left table's header as the upper-left corner whenever the observed
		// property changes.
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, scrollPane.leftTable.getTableHeader());
	}
}
