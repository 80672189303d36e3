package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$4 extends AbstractAction
{
    private static final long serialVersionUID = -187727219542746580L;

    HeaderTable$4(HeaderTable headerTable, String s, HeaderTableModel headerTableModel, int rowIndex, int columnIndex)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    /**
     * Hides the values at the clicked header cell. The model decides whether the row or the column
     * side is affected.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.pivotTablePane.hideValuesAt(headerTableModel.isRowHeader(), rowIndex, columnIndex);
    }

        
    final HeaderTableModel headerTableModel;
    final int rowIndex;
    final int columnIndex;
    final HeaderTable headerTable;
    
}
