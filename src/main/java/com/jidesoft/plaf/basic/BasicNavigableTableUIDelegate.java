/*
 * Paints a table exactly as BasicJideTableUIDelegate does and adds one hook for the table's mouse
 * listener, which gives back the listener it was handed.
 */
package com.jidesoft.plaf.basic;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;

/**
 * The delegate of BasicNavigableTableUI: it paints as BasicJideTableUIDelegate and hands on the table's mouse
 * listener.
 */
public class BasicNavigableTableUIDelegate extends BasicJideTableUIDelegate {

    public BasicNavigableTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        super(table, rendererPane);
    }

    /**
     * Gives the mouse listener to install on the table: the table UI's own one, which keeps selecting and dragging
     * cells as usual.
     *
     * @param listener the table UI's listener
     * @return the listener to install on the table.
     */
    public MouseInputListener createMouseInputListener(MouseInputListener listener) {
        // The listener passed in comes back unchanged, so a null argument gives null.
        return listener;
    }
}
