package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$18 extends AbstractAction
{
    private static final long serialVersionUID = 6728823837181610987L;

  HeaderTable$18(HeaderTable headerTable, String s, int rowIndex, int columnIndex)
    {
        super(s);
        this.headerTable = headerTable;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    /**
     * Sorts by the clicked header cell with 0. The sibling actions pass 1 and -1.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.sortByHeader(rowIndex, columnIndex, 0);
    }

        
    final int rowIndex;
    final int columnIndex;
    final HeaderTable headerTable;
}
