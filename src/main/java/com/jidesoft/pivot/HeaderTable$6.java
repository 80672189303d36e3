package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$6 extends AbstractAction
{
    private static final long serialVersionUID = 6973874074653119777L;

    HeaderTable$6(HeaderTable headerTable, String s, Values values)
    {
        super(s);
        this.headerTable = headerTable;
        this.values = values;
    }

    /**
     * Removes only the given Values from the hidden values; other hidden entries stay.
     */
    public void actionPerformed(ActionEvent e)
    {
        headerTable.pivotTablePane.removeHiddenValues(values);
    }

        
    final Values values;
    final HeaderTable headerTable;
}
