package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$13 extends AbstractAction
{
    private static final long serialVersionUID = -3276704545148986941L;
    
    HeaderTable$13(HeaderTable headerTable, String s, HeaderTableModel headerTableModel, int columnIndex, int rowIndex)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
    }

    /**
     * Collapses a whole level. Row headers pass columnIndex and column headers pass rowIndex,
     * mirroring the expand action.
     */
    public void actionPerformed(ActionEvent e) {
        int guard = PivotTablePane.guard;
        headerTableModel.collapse(guard != 0 ? rowIndex : headerTableModel.isRowHeader() ? columnIndex : rowIndex);
    }

    
    final HeaderTableModel headerTableModel;
    final int columnIndex;
    final int rowIndex;
    final HeaderTable headerTable;
}
