package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$14 extends AbstractAction
{
    private static final long serialVersionUID = 2012145597420606832L;
    
    HeaderTable$14(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
    }

    /**
     * Expands everything. For row headers, the hidden row fields are passed to expandAll as their
     * indices within getRowFields.
     */
    public void actionPerformed(ActionEvent e) {
        int guard = PivotTablePane.guard;
        if(guard == 0 && headerTableModel.isRowHeader()) {
            PivotField pivotRowFields[] = headerTable.getPivotTablePane().getHiddenRowFields();
            int hiddenRowFields[] = new int[pivotRowFields.length];
            PivotField allRowFields[] = headerTable.getPivotTablePane().getPivotDataModel().getRowFields();
            // map each hidden row field to its index among the row fields
            for(int i = 0; i < hiddenRowFields.length; i++) {
                for(int j = 0; j < allRowFields.length; j++) {
                    if(pivotRowFields[i] == allRowFields[j]) {
                        hiddenRowFields[i] = j;
                        break;
                    }
                }
            }
    
            headerTableModel.expandAll(hiddenRowFields);
            return;
        }
        headerTableModel.expandAll();
    }

    
    final HeaderTableModel headerTableModel;
    final HeaderTable headerTable;
}
