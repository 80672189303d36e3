package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$17 extends AbstractAction
{
    private static final long serialVersionUID = -7359840126731625241L;

    HeaderTable$17(HeaderTable headerTable, String s, int rowIndex, int columnIndex)
    {
        super(s);
        this.headerTable = headerTable;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    /**
     * Sorts by the clicked header cell with -1. The sibling actions pass 1 and 0.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.sortByHeader(rowIndex, columnIndex, -1);
    }

        
    final int rowIndex;
    final int columnIndex;
    final HeaderTable headerTable;
}
