package com.jidesoft.grid;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.table.JTableHeader;

/**
 * Paints extra content, such as a button, in a strip of each header cell of a {@link CellStyleTableHeader}. The
 * renderer's content is padded by the decorator's insets.
 */
public interface TableHeaderCellDecorator {
    /**
     * Gets the space the decorator takes from the cell.
     *
     * @param g      the graphics, may be null while the header is measured
     * @param header the header
     * @param column the view column
     * @param rect   the cell rectangle
     * @return the insets (left and right are logical: they swap right-to-left), or null for none.
     */
    Insets getInsets(Graphics g, JTableHeader header, int column, Rectangle rect);

    /**
     * Paints the decorator.
     *
     * @param g           the graphics
     * @param header      the header
     * @param column      the view column
     * @param rect        the cell rectangle left by the decorators before this one
     * @param mouseInside whether the mouse is in the decorator's own strip
     */
    void paint(Graphics g, JTableHeader header, int column, Rectangle rect, boolean mouseInside);
}
