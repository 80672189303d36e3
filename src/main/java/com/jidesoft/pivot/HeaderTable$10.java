package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

class HeaderTable$10 extends AbstractAction
{
    private static final long serialVersionUID = -3592530306539431491L;
    
    HeaderTable$10(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
    }

    /**
     * The event source must be a JCheckBoxMenuItem or the cast throws. A row header sets the row
     * grand total and a column header sets the column grand total. bothHeadersUpdated runs after
     * either setter.
     */
    public void actionPerformed(ActionEvent e) {
        int guard = PivotTablePane.guard;
        JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) e.getSource();
        if(guard != 0 || !headerTableModel.isRowHeader()) {
            headerTable.pivotTablePane.getPivotDataModel().setShowGrandTotalForColumn(checkBoxMenuItem.isSelected());
        }
        else {
            headerTable.pivotTablePane.getPivotDataModel().setShowGrandTotalForRow(checkBoxMenuItem.isSelected());
        }
        headerTable.pivotTablePane.bothHeadersUpdated();
    }

    
    final HeaderTableModel headerTableModel;
    final HeaderTable headerTable;
}
