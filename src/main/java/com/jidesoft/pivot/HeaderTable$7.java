package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$7 extends AbstractAction
{
    private static final long serialVersionUID = 6973874074653119776L;

    HeaderTable$7(HeaderTable headerTable, String s)
    {
        super(s);
        this.headerTable = headerTable;
    }

    /**
     * Clears every hidden value at once, unlike the action that removes one Values.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.pivotTablePane.clearHiddenValues();
    }

        
    final HeaderTable headerTable;
}
