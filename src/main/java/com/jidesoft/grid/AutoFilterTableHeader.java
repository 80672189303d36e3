package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A header that can show a filter drop-down on each column.
 */
public class AutoFilterTableHeader extends EditableTableHeader {
    private boolean _autoFilterEnabled;
    private TableCellRenderer _autoFilterTableHeaderRenderer;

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
        return "AutoFilterTableHeaderUI";
    }

    @Override
    public String getUIDelegateClassID() {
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
        resizeAndRepaint();
    }
}
