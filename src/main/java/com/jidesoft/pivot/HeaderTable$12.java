package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$12 extends AbstractAction
{
    private static final long serialVersionUID = -1440227287587987403L;
    
    HeaderTable$12(HeaderTable headerTable, String s, HeaderTableModel headerTableModel, int columnIndex, int rowIndex)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
    }

    /**
     * Expands a whole level. For a row header the level is columnIndex; for a column header it is
     * rowIndex. With guard nonzero, rowIndex is always used.
     */
    public void actionPerformed(ActionEvent e) {
        int guard = PivotTablePane.guard;
        headerTableModel.expand(guard != 0 ? rowIndex : headerTableModel.isRowHeader() ? columnIndex : rowIndex);
    }

    
    final HeaderTableModel headerTableModel;
    final int columnIndex;
    final int rowIndex;
    final HeaderTable headerTable;
}
