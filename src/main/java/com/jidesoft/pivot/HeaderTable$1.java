package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup action that passes false to setExpandedForHeader for this header's side, row or column, as
 * the model reports.
 */
class HeaderTable$1 extends AbstractAction
{
    private static final long serialVersionUID = 4097882012902520185L;

    HeaderTable$1(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
    }

    public void actionPerformed(ActionEvent e)
    {
        headerTable.pivotTablePane.setExpandedForHeader(headerTableModel.isRowHeader(), false);
    }

        
    final HeaderTableModel headerTableModel;
    final HeaderTable headerTable;
}
