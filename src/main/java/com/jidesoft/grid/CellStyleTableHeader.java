/*
 * A JTableHeader that makes sure the extension's UI defaults exist before its UI is created, and
 * keeps an ordered list of cell decorators that is created on the first add. The renderer hooks
 * customizeRendererComponent and releaseRendererComponent bracket the work on each cell; at this
 * level they only copy the header's orientation. originalColumnAtPoint, getActualHeaderY and
 * getDefaultCursor give base answers that a subclass or the UI delegate can build on.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.basic.BasicLookAndFeelExtension;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A table header whose column titles may be styled (see {@link com.jidesoft.swing.StyledLabelBuilder}) and
 * wrapped (see {@link HeaderLineWrapModel}), and whose cells can carry {@link TableHeaderCellDecorator}s. Its UI
 * hands the work to the delegate named in UIDefaults under {@link #getUIDelegateClassID()}, or to its own one.
 */
public class CellStyleTableHeader extends JTableHeader {
    private List<TableHeaderCellDecorator> _cellDecorators;

    /**
     * Creates a header with a default column model.
     */
    public CellStyleTableHeader() {
        // A null column model makes JTableHeader create a default one.
        this(null);
    }

    /**
     * Creates a header for a column model.
     *
     * @param columnModel the column model
     */
    public CellStyleTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    @Override
    public String getUIClassID() {
        return "CellStyleTableHeaderUI";
    }

    @Override
    public void updateUI() {
        // The check runs before super.updateUI, so UIManager has a class for
        // "CellStyleTableHeaderUI" when the UI is looked up.
        if (UIManager.get(getUIClassID()) == null) {
            BasicLookAndFeelExtension.addUIDefaults();
        }
        super.updateUI();
    }

    /**
     * Gets the UIDefaults key under which the class name of the header's UI delegate may be set.
     *
     * @return the key.
     */
    public String getUIDelegateClassID() {
        return "CellStyleTableHeaderUIDelegate";
    }

    /**
     * Gets the cell decorators, applied in order.
     *
     * @return the decorators, never null.
     */
    public TableHeaderCellDecorator[] getCellDecorators() {
        // A new array is returned on every call, empty when nothing has been added, so a caller
        // that changes it cannot change the decorator list.
        return _cellDecorators == null ? new TableHeaderCellDecorator[0]
                : _cellDecorators.toArray(new TableHeaderCellDecorator[0]);
    }

    /**
     * Adds a cell decorator.
     *
     * @param decorator the decorator
     */
    public void addCellDecorator(TableHeaderCellDecorator decorator) {
        if (_cellDecorators == null) {
            // The list is created lazily, so a header without decorators holds no list at all.
            _cellDecorators = new ArrayList<>();
        }
        _cellDecorators.add(decorator);
        // A decorator can change how a cell is sized as well as how it is drawn, so the header is
        // laid out again and repainted.
        revalidate();
        repaint();
    }

    /**
     * Prepares the shared renderer component to paint or measure one cell: it gets the header's orientation.
     *
     * @param component the renderer component
     * @param line      the header row of the cell
     * @param column    the view column
     * @param rect      the cell rectangle
     */
    public void customizeRendererComponent(Component component, int line, int column, Rectangle rect) {
        // The renderer component is shared, so its orientation is set every time; otherwise it
        // would keep whatever orientation the last component using it gave it.
        component.applyComponentOrientation(getComponentOrientation());
    }

    /**
     * Undoes {@link #customizeRendererComponent(Component, int, int, Rectangle)} after the cell is done; the
     * orientation needs no undoing.
     *
     * @param component the renderer component
     * @param line      the header row of the cell
     * @param column    the view column
     * @param rect      the cell rectangle
     */
    public void releaseRendererComponent(Component component, int line, int column, Rectangle rect) {
    }

    /**
     * Gets the view column at a point by its x alone, as JTableHeader finds it.
     *
     * @param point the point
     * @return the view column, or -1.
     */
    public int originalColumnAtPoint(Point point) {
        return super.columnAtPoint(point);
    }

    /**
     * Gets the y at which the column cells start; a press above it starts no column drag.
     *
     * @return the y.
     */
    public int getActualHeaderY() {
        // 0 means the column cells start at the top edge, so no band above them is excluded from
        // column drags.
        return 0;
    }

    /**
     * Gets the cursor shown where the mouse resizes no column.
     *
     * @return the cursor.
     */
    public Cursor getDefaultCursor() {
        return Cursor.getDefaultCursor();
    }
}
