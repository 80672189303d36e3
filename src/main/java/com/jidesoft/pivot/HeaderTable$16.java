package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$16 extends AbstractAction
{
    private static final long serialVersionUID = 5582099941772432905L;
    
    HeaderTable$16(HeaderTable headerTable, String s, int rowIndex, int columnIndex)
    {
        super(s);
        this.headerTable = headerTable;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    /**
     * Sorts by the clicked header cell with 1. The sibling actions pass -1 and 0 for the same
     * cell.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.sortByHeader(rowIndex, columnIndex, 1);
    }

    
    final int rowIndex;
    final int columnIndex;
    final HeaderTable headerTable;
}
