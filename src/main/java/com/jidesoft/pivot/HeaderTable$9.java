package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$9 extends AbstractAction
{
    private static final long serialVersionUID = 441529161140264925L;

    HeaderTable$9(HeaderTable headerTable, String s)
    {
        super(s);
        this.headerTable = headerTable;
    }

    /**
     * Clears every hidden row field at once, unlike the action that hides one.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.pivotTablePane.clearHiddenRowFields();
    }

        
    final HeaderTable headerTable;
}
