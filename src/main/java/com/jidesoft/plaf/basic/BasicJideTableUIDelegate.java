/*
 * Paints a JTable for its UI, clipped to what needs repainting. paint works out the rows and
 * columns the clip covers and paints each column except the one being dragged in the header. It
 * then blanks that column's slot and repaints the column offset by the drag distance, so the
 * dragged column is drawn on top. paintColumn draws the grid lines and hands each cell to
 * paintCell, which either positions the editor or stamps the cell's renderer through the shared
 * CellRendererPane.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableUIDelegate;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Paints a table for BasicJideTableUI: the grid, the cells through their renderers, and a column being dragged
 * in the header shifted by the drag distance over the slot it left.
 */
public class BasicJideTableUIDelegate extends TableUIDelegate {
    protected JTable table;
    /**
     * Renderer components are added to this pane while they paint, and paint empties it when it is
     * done.
     */
    protected CellRendererPane rendererPane;

    public BasicJideTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        this.table = table;
        this.rendererPane = rendererPane;
    }

    /**
     * Paints the part of the table inside the clip.
     *
     * @param g the graphics
     * @param c the table
     */
    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();
        Rectangle bounds = new Rectangle(0, 0, table.getWidth(), table.getHeight());
        // An empty table or a clip wholly outside the table paints nothing, and the index lookups
        // below would have no row or column to return.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 || !bounds.intersects(clip)) {
            return;
        }
        boolean leftToRight = table.getComponentOrientation().isLeftToRight();
        Point upperLeft = clip.getLocation();
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        // rowAtPoint gives -1 past the last row, so a clip reaching below the rows ends at the
        // last row: with 10 rows of 16 px and a clip from y 100 to y 300, rMin is 6 and rMax is 9.
        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);
        rMin = rMin == -1 ? 0 : rMin;
        rMax = rMax == -1 ? table.getRowCount() - 1 : rMax;
        // In right-to-left order column 0 sits at the right edge, so the corners are swapped to
        // keep cMin no greater than cMax.
        int cMin = table.columnAtPoint(leftToRight ? upperLeft : lowerRight);
        int cMax = table.columnAtPoint(leftToRight ? lowerRight : upperLeft);
        cMin = cMin == -1 ? 0 : cMin;
        cMax = cMax == -1 ? table.getColumnCount() - 1 : cMax;

        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        for (int column = cMin; column <= cMax; column++) {
            // The dragged column is left out here so it can be painted last, over its neighbours.
            if (table.getColumnModel().getColumn(column) != draggedColumn) {
                paintColumn(g, rMin, rMax, column, 0);
            }
        }
        if (draggedColumn != null) {
            int column = viewIndexOf(draggedColumn);
            // The union of the first and last visible cells covers the dragged column's strip
            // within the clipped rows.
            Rectangle vacated = table.getCellRect(rMin, column, true).union(table.getCellRect(rMax, column, true));
            // The slot the column left is filled with the parent's background, so it looks empty
            // while the drag lasts.
            g.setColor(table.getParent() != null ? table.getParent().getBackground() : table.getBackground());
            g.fillRect(vacated.x, vacated.y, vacated.width, vacated.height);
            int distance = header.getDraggedDistance();
            g.setColor(table.getBackground());
            // The shifted strip is cleared first because the columns under it are already painted;
            // a distance of -30 moves it 30 px left.
            g.fillRect(vacated.x + distance, vacated.y, vacated.width, vacated.height);
            paintColumn(g, rMin, rMax, column, distance);
        }
        rendererPane.removeAll();
    }

    /**
     * Matches by identity and returns -1 when the column is not in the model.
     */
    private int viewIndexOf(TableColumn column) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnModel().getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Paints the cells and grid lines of one column from row rMin to rMax, shifted right by dx; a shifted
     * (dragged) column gets a grid line on its left too.
     */
    private void paintColumn(Graphics g, int rMin, int rMax, int column, int dx) {
        for (int row = rMin; row <= rMax; row++) {
            // With spacing included the rectangle takes in the grid, whose lines are drawn on its
            // bottom and right edges.
            Rectangle rect = table.getCellRect(row, column, true);
            rect.x += dx;
            g.setColor(table.getGridColor());
            if (table.getShowHorizontalLines()) {
                g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
            }
            if (table.getShowVerticalLines()) {
                g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
                // A shifted column no longer sits beside the neighbour whose right edge gave its
                // left line, so it draws its own.
                if (dx != 0) {
                    g.drawLine(rect.x - 1, rect.y, rect.x - 1, rect.y + rect.height - 1);
                }
            }
            // Without spacing the renderer stays inside the grid lines and does not paint over
            // them.
            Rectangle cellRect = table.getCellRect(row, column, false);
            cellRect.x += dx;
            paintCell(g, cellRect, row, column);
        }
    }

    /**
     * The editing cell shows its editor component, which the table paints as its child.
     */
    private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        // The editing cell is not stamped; the editor is moved to the cell, offset by any drag, so
        // it follows the column.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component editor = table.getEditorComponent();
            if (editor != null) {
                editor.setBounds(cellRect);
                editor.validate();
            }
            return;
        }
        // prepareRenderer sets the renderer up for this cell's value and selection before it is
        // stamped.
        Component component = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    }
}
