package com.jidesoft.plaf.basic;

import com.jidesoft.grid.AutoFilterTableHeader;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The delegate of an AutoFilterTableHeader. It also names the steps of the cell-style delegate's flow that the
 * nested and group header delegates override: each step of that flow calls the named member here.
 */
public class BasicAutoFilterTableHeaderUIDelegate extends BasicEditableTableHeaderUIDelegate {
    /**
     * The x the column drag is measured from, kept in step with dragOrigin around each drag step.
     */
    protected int dragOffset;

    public BasicAutoFilterTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    @Override
    protected void paintColumn(Graphics g, TableColumn column, Rectangle rect) {
        paintColumnHeaders(g, column, rect);
    }

    /**
     * Paints what belongs to a column before its cell, such as the cells of the groups above it.
     */
    protected void paintColumnHeaders(Graphics g, TableColumn column, Rectangle rect) {
    }

    @Override
    protected TableCellRenderer getColumnHeaderRenderer(TableColumn column) {
        return getColumnRenderer(column);
    }

    /**
     * @return the header's auto-filter renderer while auto-filter is on and it has one, else the column's.
     */
    protected TableCellRenderer getColumnRenderer(TableColumn column) {
        if (header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled()
                && ((AutoFilterTableHeader) header).getAutoFilterTableHeaderRenderer() != null) {
            return ((AutoFilterTableHeader) header).getAutoFilterTableHeaderRenderer();
        }
        return super.getColumnHeaderRenderer(column);
    }

    @Override
    protected void paintHeaderCell(Graphics g, Rectangle rect, int column, Object value, boolean isSelected,
                                   boolean hasFocus, boolean paintDecorators) {
        paintCell(g, rect, column, value, isSelected, hasFocus, paintDecorators);
    }

    /**
     * Paints one column cell.
     */
    protected void paintCell(Graphics g, Rectangle rect, int column, Object value, boolean isSelected,
                             boolean hasFocus, boolean paintDecorators) {
        super.paintHeaderCell(g, rect, column, value, isSelected, hasFocus, paintDecorators);
    }

    @Override
    protected int getMaxPreferredHeight() {
        return getHeaderHeight();
    }

    /**
     * @return the preferred height of the header.
     */
    protected int getHeaderHeight() {
        return super.getMaxPreferredHeight();
    }

    @Override
    protected void onResizeStart(Point point, TableColumn column) {
        updateRolloverGroup(point, column);
    }

    /**
     * Called when a column resize starts, with the header's resizing column set.
     */
    protected void updateRolloverGroup(Point point, TableColumn column) {
    }

    @Override
    protected void dragColumn(int column, int mouseX) {
        dragOffset = dragOrigin;
        dragColumns(column, mouseX);
        dragOrigin = dragOffset;
    }

    /**
     * Moves the dragged column for the mouse at mouseX.
     */
    protected void dragColumns(int column, int mouseX) {
        dragOrigin = dragOffset;
        super.dragColumn(column, mouseX);
        dragOffset = dragOrigin;
    }

    boolean isColumnDraggable2(int modelIndex) {
        return isColumnDraggable(modelIndex);
    }

    @Override
    void refreshCache(boolean clearHeader, boolean isInternal) {
        super.refreshCache(clearHeader, isInternal);
        updateGroupLabels(clearHeader, isInternal);
    }

    /**
     * Drops cached group measurements; called whenever the header's cache is refreshed.
     */
    void updateGroupLabels(boolean forceUpdate, boolean checkText) {
    }

    @Override
    void clearHeaderLabels() {
        super.clearHeaderLabels();
        releaseResources();
    }

    /**
     * Drops cached group labels; called whenever the header's labels are cleared.
     */
    void releaseResources() {
    }
}
