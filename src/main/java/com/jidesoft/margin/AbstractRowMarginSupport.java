/*
 * Backs a row margin with a JScrollPane: the view position is the viewport's view y and the view
 * size its extent height. A single viewport change listener drives repaints. Subclasses supply the
 * row count and the remaining row methods.
 */
package com.jidesoft.margin;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

/**
 * The base of the row margin supports: the view position and size come from the scroll pane's viewport.
 */
public abstract class AbstractRowMarginSupport implements RowMarginSupport {
    protected JScrollPane scrollPane;

    /**
     * Kept so uninstallListeners removes the very listener instance that installListeners added.
     */
    private ChangeListener viewportListener;

    protected AbstractRowMarginSupport(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public int getViewPosition() {
        return scrollPane.getViewport().getViewPosition().y;
    }

    public int getViewSize() {
        return scrollPane.getViewport().getExtentSize().height;
    }

    public int getBaselineAdjustment() {
        return 0;
    }

    public int visualRowToActualRow(int row) {
        // Rows outside 0 to getRowCount() - 1 map to -1. For example, with 5 rows, row 5 gives -1
        // and row 4 gives 4.
        return row >= 0 && row < getRowCount() ? row : -1;
    }

    /**
     * Repaints the margin whenever the viewport scrolls or its view changes size.
     */
    public void installListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        viewportListener = e -> repaintCallback.repaint();
        scrollPane.getViewport().addChangeListener(viewportListener);
    }

    /**
     * Removes the listener added by installListeners.
     */
    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        scrollPane.getViewport().removeChangeListener(viewportListener);
    }
}
