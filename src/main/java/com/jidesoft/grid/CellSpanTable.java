/*
 * Calls the superclass versions of rowAtPoint and getCellRect directly. A caller gets the row and
 * bounds as laid out with no spans, even where those methods are overridden to account for cells
 * that span rows.
 */
package com.jidesoft.grid;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A table whose cells may span rows. The <code>original</code> methods answer for the rows as laid out, without
 * spans.
 */
public class CellSpanTable extends JideTable {
    /**
     * Gets the row at a point, ignoring cell spans.
     *
     * @param point the point.
     * @return the row index, or -1.
     */
    public int originalRowAtPoint(Point point) {
        // The super call skips any override of rowAtPoint in this class or a subclass, so the
        // result is always the plain row under the point.
        return super.rowAtPoint(point);
    }

    /**
     * Gets a cell's bounds, ignoring cell spans.
     *
     * @param row            the row index.
     * @param column         the column index.
     * @param includeSpacing false to leave out the intercell spacing.
     * @return the bounds.
     */
    public Rectangle originalGetCellRect(int row, int column, boolean includeSpacing) {
        return super.getCellRect(row, column, includeSpacing);
    }
}
