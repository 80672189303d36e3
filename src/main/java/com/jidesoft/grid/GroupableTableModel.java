package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A table model whose rows are grouped, each group row followed by the rows of its value.
 */
public interface GroupableTableModel extends TableModel {
}
