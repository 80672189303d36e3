package com.jidesoft.margin;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints extra content in one row of an AbstractRowMargin. Painters below layer 1000 paint under the
 * margin's own content, the others over it.
 */
public interface RowMarginPainter {
    /**
     * Gets the layer of this painter.
     *
     * @return the layer.
     */
    int getLayer();

    /**
     * Paints one row of the margin.
     *
     * @param g       the graphics object
     * @param support the row margin support
     * @param rect    the bounds of the row in the margin
     * @param row     the zero based row index
     */
    void paintRowMargin(Graphics g, RowMarginSupport support, Rectangle rect, int row);
}
