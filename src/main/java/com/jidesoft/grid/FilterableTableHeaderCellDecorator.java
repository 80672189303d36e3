/*
 * Reserves and paints a filter drop-down button at the side of each header cell, but only for an
 * AutoFilterTableHeader whose auto-filter is enabled. getInsets keeps the cell's contents out of
 * the strip, and paint then draws the strip's shaded background and arrow. The open state is read
 * from the header's client property "TableHeaderUIDelegate.cellDecoratorProperties", which must be
 * an Object[] whose first element is Boolean.TRUE.
 */
package com.jidesoft.grid;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Paints the filter drop-down button in a strip at the trailing edge of each cell of an
 * {@link AutoFilterTableHeader} while auto-filter is on. The button looks pressed under the mouse and while the
 * cell's drop-down is open (the cell paints as selected).
 */
public class FilterableTableHeaderCellDecorator implements TableHeaderCellDecorator {
    /**
     * Width in pixels of the button strip, used both for the inset and for the painted area.
     */
    private static final int WIDTH = 14;

    private static boolean isOn(JTableHeader header) {
        return header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled();
    }

    public Insets getInsets(Graphics g, JTableHeader header, int column, Rectangle rect) {
        // Null means no inset when the header is not an auto-filter header or has filtering off.
        return isOn(header) ? new Insets(0, 0, 0, WIDTH) : null;
    }

    public void paint(Graphics g, JTableHeader header, int column, Rectangle rect, boolean mouseInside) {
        if (!isOn(header)) {
            return;
        }
        int x = header.getComponentOrientation().isLeftToRight() ? rect.x + rect.width - WIDTH : rect.x;
        Object properties = header.getClientProperty("TableHeaderUIDelegate.cellDecoratorProperties");
        // Anything other than an Object[] whose first element is Boolean.TRUE counts as closed.
        boolean open = properties instanceof Object[] && Boolean.TRUE.equals(((Object[]) properties)[0]);
        if (mouseInside || open) {
            g.setColor(UIManager.getColor("controlShadow"));
            // Leaves one pixel at each side and two at top and bottom, so the shading does not
            // touch the cell borders.
            g.fillRect(x + 1, rect.y + 2, WIDTH - 2, rect.height - 4);
        }
        g.setColor(header.getForeground());
        int cx = x + WIDTH / 2;
        int cy = rect.y + rect.height / 2;
        // A downward arrow 8 pixels wide and 4 pixels high, centred in the strip: for example,
        // cx=100 and cy=10 give the points (96,8), (104,8) and (100,12).
        g.fillPolygon(new int[]{cx - 4, cx + 4, cx}, new int[]{cy - 2, cy - 2, cy + 2}, 3);
    }
}
