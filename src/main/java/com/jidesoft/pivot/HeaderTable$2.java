package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$2 extends AbstractAction
{
    private static final long serialVersionUID = 4913404928467771126L;

    HeaderTable$2(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
    }

    /**
     * Counterpart of the collapse action: passes true to setExpandedForHeader for this header's
     * side.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.pivotTablePane.setExpandedForHeader(headerTableModel.isRowHeader(), true);
    }

        
    final HeaderTableModel headerTableModel;
    final HeaderTable headerTable;
}
