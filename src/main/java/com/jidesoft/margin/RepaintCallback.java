package com.jidesoft.margin;

/**
 * Called by a margin support when the margin needs to be repainted.
 */
public interface RepaintCallback {
    /**
     * Repaints the margin.
     */
    void repaint();
}
