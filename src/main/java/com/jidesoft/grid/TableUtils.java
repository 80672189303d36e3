/*
 * Keeps a table row at the same height on screen across a change. Call getViewPositionForRow
 * before the change to record the row's offset from the viewport top. Call setViewPositionForRow
 * afterwards to scroll the row back to that offset. Both methods only act when the table's parent
 * is a JViewport.
 */
package com.jidesoft.grid;

import java.awt.Container;
import java.awt.Point;

import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Static helpers for tables.
 */
public class TableUtils {
    /**
     * Gets how far below the top of the visible area a row starts.
     *
     * @param table the table.
     * @param row   the row index.
     * @return the row's y minus the viewport's view y, or 0 when the table is not in a viewport.
     */
    public static int getViewPositionForRow(JTable table, int row) {
        Container parent = table.getParent();
        if (!(parent instanceof JViewport)) {
            return 0;
        }
        return table.getCellRect(row, 0, true).y - ((JViewport) parent).getViewPosition().y;
    }

    /**
     * Scrolls the table so that a row starts the given distance below the top of the visible area again, as far as
     * the table's height allows.
     *
     * @param table    the table.
     * @param row      the row index.
     * @param location the distance, as returned by {@link #getViewPositionForRow(JTable, int)}.
     */
    public static void setViewPositionForRow(JTable table, int row, int location) {
        Container parent = table.getParent();
        if (!(parent instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport) parent;
        // Lays the table out first, so that the scroll bar does not hold the view within its old height.
        viewport.validate();
        // Largest allowed view y. For example, preferred height 1000 and extent 300 give 700, so
        // row y 900 with location 50 asks for 850 and is clamped to 700. A table shorter than its
        // viewport makes max negative, and the outer Math.max then pins y to 0.
        int max = table.getPreferredSize().height - viewport.getExtentSize().height;
        int y = Math.max(0, Math.min(table.getCellRect(row, 0, true).y - location, max));
        viewport.setViewPosition(new Point(viewport.getViewPosition().x, y));
    }
}
