/*
 * Extends the auto-filter header with a group area painted above the column titles. The area's
 * height comes from the installed GroupTableHeaderUIDelegate, which makes getActualHeaderY move
 * column hit tests and header rectangles below the area. The last painted group cell widths come
 * back through setGroupedWidths; getGroupedHeaderRect recomputes each cell's bounds from them for
 * hit testing. A mouse listener tracks the group cell under the pointer and repaints when it
 * changes.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.GroupTableHeaderUIDelegate;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

/**
 * A header with a group area above the column titles. When the table's model chain holds a
 * {@link GroupModelProvider}, such as a {@link DefaultGroupTableModel}, the area shows a cell for each group column,
 * each one lower than the one before, joined by lines; with no group column it shows a hint.
 */
public class GroupTableHeader extends AutoFilterTableHeader {
    /**
     * When false, getActualHeaderY returns 0 and the column titles take the full height.
     */
    private boolean _groupHeaderEnabled = true;
    /**
     * One width per group cell, margins included, as stored by the painting code; empty until the
     * first paint.
     */
    private int[] _groupedWidths = new int[0];
    /**
     * Index of the hovered group cell, -1 when none.
     */
    private int _rollOverGroupColumn = -1;

    /**
     * Creates a header for a column model.
     *
     * @param columnModel the column model
     */
    public GroupTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        // A single adapter is added both as mouse listener and as motion listener, since moves and
        // exits come from different listener types.
        MouseAdapter rollover = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                setRollOverGroupColumn(groupedColumnAtPoint(e.getPoint()));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setRollOverGroupColumn(-1);
            }
        };
        addMouseListener(rollover);
        addMouseMotionListener(rollover);
    }

    @Override
    public String getUIClassID() {
        return "GroupTableHeaderUI";
    }

    @Override
    public String getUIDelegateClassID() {
        return "GroupTableHeaderUIDelegate";
    }

    public boolean isGroupHeaderEnabled() {
        return _groupHeaderEnabled;
    }

    /**
     * @param groupHeaderEnabled true to show the group area
     */
    public void setGroupHeaderEnabled(boolean groupHeaderEnabled) {
        _groupHeaderEnabled = groupHeaderEnabled;
        // The group area changes the header's height, so layout and painting are both redone.
        resizeAndRepaint();
    }

    /**
     * @return the space of the group area above its cells, around each cell, and above the column titles.
     */
    public Insets getMargin() {
        // The same 4-pixel margin is used above, around and below the group cells.
        return new Insets(4, 4, 4, 4);
    }

    /**
     * @return how much lower each group cell starts than the one before.
     */
    public int getVerticalIndention() {
        return 8;
    }

    /**
     * @return true: the group cells are joined by lines.
     */
    public boolean isConnectionLineVisible() {
        return true;
    }

    /**
     * @return 0: with no group column, the group area is as high as the column titles and the margins.
     */
    public int getLabelHeight() {
        return 0;
    }

    /**
     * @return null: the hint is drawn in the header's font.
     */
    public Font getLabelFont() {
        return null;
    }

    /**
     * @return the color of the hint.
     */
    public Color getGroupAreaForeground() {
        return UIManager.getColor("controlText");
    }

    /**
     * @return the fill of the group area.
     */
    public Color getGroupAreaBackground() {
        return UIManager.getColor("controlShadow");
    }

    /**
     * @param key the key
     * @return the header's string of the key in the grid resource bundle.
     */
    public String getResourceString(String key) {
        return GridResource.getResourceBundle(getLocale()).getString(key);
    }

    /**
     * @return the group cell under the mouse, -1 for none.
     */
    public int getRollOverGroupColumn() {
        return _rollOverGroupColumn;
    }

    private void setRollOverGroupColumn(int column) {
        // Repaints only when the hovered cell changes, not on every mouse move.
        if (_rollOverGroupColumn != column) {
            _rollOverGroupColumn = column;
            repaint();
        }
    }

    /**
     * Keeps the widths of the group cells, each with its margins, as last painted.
     *
     * @param groupedWidths the widths, one per group column
     */
    public void setGroupedWidths(int[] groupedWidths) {
        // The array is stored as given; getGroupedHeaderRect and groupedColumnAtPoint read it
        // directly.
        _groupedWidths = groupedWidths;
    }

    private GroupTableHeaderUIDelegate getGroupDelegate() {
        // Returns a delegate only when the UI is a DelegateTableHeaderUI with a
        // GroupTableHeaderUIDelegate; without one, no group area is laid out.
        if (getUI() instanceof DelegateTableHeaderUI && ((DelegateTableHeaderUI) getUI()).getHeaderUIDelegate() instanceof GroupTableHeaderUIDelegate) {
            return (GroupTableHeaderUIDelegate) ((DelegateTableHeaderUI) getUI()).getHeaderUIDelegate();
        }
        return null;
    }

    /**
     * @return the y at which the column titles start, below the group area.
     */
    @Override
    public int getActualHeaderY() {
        GroupTableHeaderUIDelegate delegate = getGroupDelegate();
        // The column titles take the bottom getActualHeaderHeight pixels, and the group area takes
        // the rest above them: a header 60 high with titles 20 high gives y=40. The result is
        // clamped at 0.
        return isGroupHeaderEnabled() && delegate != null ? Math.max(0, getHeight() - delegate.getActualHeaderHeight()) : 0;
    }

    /**
     * A column's cell lies below the group area.
     */
    @Override
    public Rectangle getHeaderRect(int column) {
        Rectangle rect = super.getHeaderRect(column);
        int y = getActualHeaderY();
        // Shifting y down and cutting the height by the same amount keeps the cell's bottom edge
        // at the header's bottom.
        rect.y += y;
        rect.height -= y;
        return rect;
    }

    /**
     * @return the view column whose title is at the point, -1 in the group area.
     */
    @Override
    public int columnAtPoint(Point point) {
        // Points in the group area map to no column, so clicks there do not reach column sorting
        // or filtering.
        return point.y < getActualHeaderY() ? -1 : super.columnAtPoint(point);
    }

    /**
     * @return the view column at the point's x, -1 in the group area, where a press resizes no column.
     */
    @Override
    public int originalColumnAtPoint(Point point) {
        return point.y < getActualHeaderY() ? -1 : super.originalColumnAtPoint(point);
    }

    /**
     * Gets the bounds of a group cell, as last painted.
     *
     * @param groupIndex the index among the group columns
     * @return the bounds, empty if the cell was not painted.
     */
    public Rectangle getGroupedHeaderRect(int groupIndex) {
        GroupTableHeaderUIDelegate delegate = getGroupDelegate();
        // An empty rectangle contains no point, so groupedColumnAtPoint skips cells that were not
        // painted.
        if (delegate == null || groupIndex < 0 || groupIndex >= _groupedWidths.length) {
            return new Rectangle();
        }
        Insets margin = getMargin();
        // In right-to-left order the offset is measured from the right edge and mirrored further
        // down.
        int x = getComponentOrientation().isLeftToRight() ? margin.left : margin.right;
        int y = margin.top;
        // Each earlier cell moves x by its full width, and moves y by its height less the overlap
        // with the next cell. With heights of 20 and an indention of 8, y goes from 4 to
        // 4+20-(20-8)=12, so each cell starts 8 lower. A negative indention makes the overlap half
        // the next cell's height instead.
        for (int i = 0; i < groupIndex; i++) {
            x += _groupedWidths[i];
            int next = delegate.getGroupColumnPreferredHeight(i + 1);
            y += delegate.getGroupColumnPreferredHeight(i) - (getVerticalIndention() < 0 ? next / 2 : next - getVerticalIndention());
        }
        // The stored width includes both margins, so they are removed to get the cell's drawn
        // width.
        int width = _groupedWidths[groupIndex] - margin.left - margin.right;
        if (!getComponentOrientation().isLeftToRight()) {
            // Mirrors the left-to-right position across the header width.
            x = getWidth() - x - width;
        }
        return new Rectangle(x, y, width, delegate.getGroupColumnPreferredHeight(groupIndex));
    }

    /**
     * @param point a point of the header
     * @return the group cell at the point, -1 for none.
     */
    public int groupedColumnAtPoint(Point point) {
        // Returns the lowest index whose bounds hold the point.
        for (int i = 0; i < _groupedWidths.length; i++) {
            if (getGroupedHeaderRect(i).contains(point)) {
                return i;
            }
        }
        return -1;
    }
}
