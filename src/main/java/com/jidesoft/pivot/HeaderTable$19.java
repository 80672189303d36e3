package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

class HeaderTable$19 extends AbstractAction
{
    private static final long serialVersionUID = -3592530306539431491L;

    HeaderTable$19(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
    }

    /**
     * The event source must be a JCheckBoxMenuItem or the cast throws. Row headers set the row
     * grand total and column headers set the column grand total. bothHeadersUpdated runs after
     * either setter.
     */
    public void actionPerformed(ActionEvent e)
    {
        JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) e.getSource();
        if (headerTableModel.isRowHeader())
        {
            headerTable.pivotTablePane.getPivotDataModel().setShowGrandTotalForRow(checkBoxMenuItem.isSelected());
        }
        else
        {
            headerTable.pivotTablePane.getPivotDataModel().setShowGrandTotalForColumn(checkBoxMenuItem.isSelected());
        }
        headerTable.pivotTablePane.bothHeadersUpdated();
    }

    
    final HeaderTableModel headerTableModel;
    final HeaderTable headerTable;
}
