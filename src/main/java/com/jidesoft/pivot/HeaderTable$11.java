package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles one header cell. expanded is captured when the action is built and is not rechecked, so
 * true collapses the cell and false expands it.
 */
class HeaderTable$11 extends AbstractAction
{
    private static final long serialVersionUID = -1922964687650823793L;

    HeaderTable$11(HeaderTable headerTable, String s, boolean flag, HeaderTableModel headerTableModel, int rowIndex, int columnIndex)
    {
        super(s);
        this.headerTable = headerTable;
        expanded = flag;
        this.headerTableModel = headerTableModel;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public void actionPerformed(ActionEvent e) {
        int guard = PivotTablePane.guard;
        if(guard == 0 && expanded) {
            headerTableModel.collapse(rowIndex, columnIndex);
            return;
        }
        headerTableModel.expand(rowIndex, columnIndex);
    }

        
    final int rowIndex;
    final int columnIndex;
    final boolean expanded;
    final HeaderTableModel headerTableModel;
    final HeaderTable headerTable;
}
