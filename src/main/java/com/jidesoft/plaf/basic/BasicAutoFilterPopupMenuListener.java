/*
 * Resets the delegate's columnIndex to -1 when the filter popup is about to hide, then invalidates
 * and repaints the header so it redraws. The other two popup callbacks do nothing.
 */
package com.jidesoft.plaf.basic;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Resets the highlighted column of the header when the filter popup closes.
 */
class BasicAutoFilterPopupMenuListener implements PopupMenuListener {
    BasicAutoFilterPopupMenuListener(BasicAutoFilterTableHeaderUIDelegate outer) {
        this.outer = outer;
    }

    final BasicAutoFilterTableHeaderUIDelegate outer;

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // -1 means the index is already reset, so the header is not redrawn again.
        if (outer.columnIndex == -1) {
            return;
        }
        outer.columnIndex = -1;
        outer.header.invalidate();
        outer.header.repaint();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {

    }
}
