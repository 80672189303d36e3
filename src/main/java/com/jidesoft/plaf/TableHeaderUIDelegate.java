package com.jidesoft.plaf;

import javax.swing.event.MouseInputListener;

/**
 * The part of a table header UI that paints the header and handles its mouse events. The header UI
 * forwards every mouse event to it.
 */
public abstract class TableHeaderUIDelegate implements MouseInputListener {

    /**
     * Removes every listener the delegate added to the header, its table, model and column model.
     */
    public abstract void uninstallAllListeners();

    /**
     * Gets the preferred width of a header cell.
     *
     * @param viewColumn the column index in the view
     * @return the preferred width.
     */
    public abstract int getPreferredWidth(int viewColumn);
}
