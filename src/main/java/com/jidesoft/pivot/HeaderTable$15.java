package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$15 extends AbstractAction
{
    private static final long serialVersionUID = 8212290915900686491L;
    
    HeaderTable$15(HeaderTable headerTable, String s, HeaderTableModel headerTableModel)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
    }

    /**
     * Collapses everything. For row headers, the hidden row fields are passed to collapseAll as
     * their indices within getRowFields.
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
    
            headerTableModel.collapseAll(hiddenRowFields);
            return;
        }
        headerTableModel.collapseAll();
    }

    
    final HeaderTableModel headerTableModel;
    final HeaderTable headerTable;
}
