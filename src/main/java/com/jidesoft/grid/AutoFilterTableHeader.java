/*
 * Adds auto-filter settings to the editable header: whether the filter drop-downs are shown, a
 * renderer used for every cell while they are, and two flags for multi-value picks. While
 * auto-filter is on, getCellDecorators appends a lazily created FilterableTableHeaderCellDecorator
 * after the inherited decorators. Turning the flag off therefore drops it from painting without
 * discarding it. The enable and renderer setters call resizeAndRepaint; the two multi-value flags
 * only store their value.
 */
package com.jidesoft.grid;

import java.util.Arrays;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A header that can show a filter drop-down on each column.
 */
public class AutoFilterTableHeader extends EditableTableHeader {
    private boolean _autoFilterEnabled;
    private TableCellRenderer _autoFilterTableHeaderRenderer;
    private boolean _allowMultipleValues;
    private boolean _preferSelectedValues;
    private FilterableTableHeaderCellDecorator _filterableTableHeaderCellDecorator;

    /**
     * Creates a header for a column model.
     *
     * @param columnModel the column model
     */
    public AutoFilterTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    @Override
    public String getUIClassID() {
        // This UIDefaults key names the header's UI class.
        return "AutoFilterTableHeaderUI";
    }

    @Override
    public String getUIDelegateClassID() {
        // This key names the delegate class that the header's UI hands its work to.
        return "AutoFilterTableHeaderUIDelegate";
    }

    public boolean isAutoFilterEnabled() {
        return _autoFilterEnabled;
    }

    /**
     * @param autoFilterEnabled true to show the filter drop-downs
     */
    public void setAutoFilterEnabled(boolean autoFilterEnabled) {
        _autoFilterEnabled = autoFilterEnabled;
        // resizeAndRepaint makes the header measure and paint its cells again, with or without the
        // drop-down decorator.
        resizeAndRepaint();
    }

    /**
     * @return the renderer of every header cell while auto-filter is on, or null for the columns' own renderers.
     */
    public TableCellRenderer getAutoFilterTableHeaderRenderer() {
        return _autoFilterTableHeaderRenderer;
    }

    /**
     * @param renderer the renderer of every header cell while auto-filter is on, null for the columns' own
     */
    public void setAutoFilterTableHeaderRenderer(TableCellRenderer renderer) {
        _autoFilterTableHeaderRenderer = renderer;
        // A different renderer can change the cell height, so the header is laid out again as well
        // as repainted.
        resizeAndRepaint();
    }

    public boolean isAllowMultipleValues() {
        return _allowMultipleValues;
    }

    /**
     * @param allowMultipleValues true for drop-downs of check boxes with an OK button, false for a single pick
     */
    public void setAllowMultipleValues(boolean allowMultipleValues) {
        _allowMultipleValues = allowMultipleValues;
    }

    public boolean isPreferSelectedValues() {
        return _preferSelectedValues;
    }

    /**
     * @param preferSelectedValues true to keep the checked values of a multi-value pick, so values added later are
     *                             hidden; false to hide the unchecked ones, so values added later show
     */
    public void setPreferSelectedValues(boolean preferSelectedValues) {
        _preferSelectedValues = preferSelectedValues;
    }

    /**
     * @return the decorator that paints the drop-down buttons.
     */
    public FilterableTableHeaderCellDecorator getFilterableTableHeaderCellDecorator() {
        // The decorator is created on first use and the same instance is returned afterwards, so
        // it keeps its state across calls and across toggles of auto-filter.
        if (_filterableTableHeaderCellDecorator == null) {
            _filterableTableHeaderCellDecorator = new FilterableTableHeaderCellDecorator();
        }
        return _filterableTableHeaderCellDecorator;
    }

    /**
     * While auto-filter is on, the drop-down decorator comes after the header's own decorators.
     */
    @Override
    public TableHeaderCellDecorator[] getCellDecorators() {
        TableHeaderCellDecorator[] decorators = super.getCellDecorators();
        if (!isAutoFilterEnabled()) {
            return decorators;
        }
        // For example, two inherited decorators give a new array of three whose last entry is the
        // filter decorator. The superclass returns a fresh array, so the header's own decorator
        // list never grows.
        decorators = Arrays.copyOf(decorators, decorators.length + 1);
        decorators[decorators.length - 1] = getFilterableTableHeaderCellDecorator();
        return decorators;
    }
}
