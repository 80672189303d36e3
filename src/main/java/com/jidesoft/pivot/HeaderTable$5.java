package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$5 extends AbstractAction
{
    private static final long serialVersionUID = -187727219542746580L;

    HeaderTable$5(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
    }

    /**
     * Resets values for this header's side only; the model decides whether that is row or column.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.pivotTablePane.resetValues(headerTableModel.isRowHeader());
    }

        
    final HeaderTableModel headerTableModel;
    final HeaderTable headerTable;
    
}
