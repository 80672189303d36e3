package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$8 extends AbstractAction
{
    private static final long serialVersionUID = -3592530306539431491L;

    HeaderTable$8(HeaderTable headerTable, String s, int columnIndex)
    {
        super(s);
        this.headerTable = headerTable;
        this.columnIndex = columnIndex;
    }

    /**
     * Hides the row field at columnIndex, since a row header's columns line up with row fields.
     * With guard zero, an index below 0 or past the last field does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        int guard = PivotTablePane.guard;
        PivotField pivotRowFields[] = headerTable.pivotTablePane.getPivotDataModel().getRowFields();
        if(guard != 0 || columnIndex >= 0) {
            if(guard != 0 || columnIndex < pivotRowFields.length) {
                headerTable.pivotTablePane.addHiddenRowField(pivotRowFields[columnIndex]);
                if(guard != 0) {
                    return;
                }
            }
        }
    }

        
    final int columnIndex;
    final HeaderTable headerTable;
}
