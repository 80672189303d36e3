/*
 * Builds the single selection list for the auto filter popup and selects the row matching the
 * column's current filter. createList extends the superclass list with a locale and
 * type-to-search, and picks a renderer as the check box chooser does. It then looks only at the
 * first applied filter. None selects (All) at row 0, a single value filter selects its value, and
 * a dynamic table filter selects itself. Any other factory-built filter selects the custom row 1.
 * In mixed mode a value is found by its position in the first half of possibleValues.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DynamicTableFilter;
import com.jidesoft.grid.FilterListCellRenderer;
import com.jidesoft.grid.SingleValueFilter;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.swing.SearchableUtils;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

/**
 * Single selection list chooser for the auto filter popup.
 */
class BasicAutoFilterListChooser extends ListChooserPanel {
    BasicAutoFilterListChooser(BasicAutoFilterTableHeaderUIDelegate outer, ComboBoxModel model, Class valueType, boolean mixedMode, TableModel tableModel, int columnIndex, ObjectGrouper objectGrouper, Object[] possibleValues) {
        super(model, valueType);
        this.outer = outer;
        this.differentConverter = mixedMode;
        this.tableModel = tableModel;
        this.columnIndex = columnIndex;
        this.objectGrouper = objectGrouper;
        this.possibleValues = possibleValues;
    }

    final BasicAutoFilterTableHeaderUIDelegate outer;
    /**
     * Mixed mode: list items are located through possibleValues, and no FilterListCellRenderer is
     * built.
     */
    final boolean differentConverter;
    final TableModel tableModel;
    final int columnIndex;
    final ObjectGrouper objectGrouper;
    final Object[] possibleValues;

    @SuppressWarnings("unchecked")
    @Override
    protected JList createList(ComboBoxModel model) {
        JList list = super.createList(model);
        list.setLocale(outer.header.getLocale());

        // Lets the user jump to rows by typing.
        SearchableUtils.installSearchable(list);

        // In mixed mode the context stays null; otherwise row 0's context stands for the column.
        ConverterContext converterContext = null;
        if (differentConverter) {
            converterContext = null;
        }
        else if (tableModel instanceof ContextSensitiveTableModel) {
            converterContext = ((ContextSensitiveTableModel) tableModel).getConverterContextAt(0, columnIndex);
        }
        // a renderer supplied by the filterable model takes precedence
        ListCellRenderer listCellRenderer = outer._filterableTableModel.getListCellRenderer(outer._filterableTableModelColumnIndex);
        if (listCellRenderer != null) {
            setRenderer(listCellRenderer);
            outer.customizeList(list);
        }
        else if (!differentConverter) {
            // A grouper supplies the type and context the renderer converts with, in place of the
            // column class and context.
            FilterListCellRenderer filterListCellRenderer = new FilterListCellRenderer(objectGrouper != null ? objectGrouper.getType() : tableModel.getColumnClass(columnIndex),
                    objectGrouper != null ? objectGrouper.getConverterContext() : converterContext);
            setRenderer(filterListCellRenderer);
            if (tableModel instanceof ContextSensitiveTableModel) {
                if (outer._filterableTableModel.isUseTableCellRenderer(outer._filterableTableModelColumnIndex)) {
                    filterListCellRenderer.setEditorContext(((ContextSensitiveTableModel) tableModel).getEditorContextAt(0, columnIndex));
                    filterListCellRenderer.setTable(outer.header.getTable());
                    filterListCellRenderer.setColumnIndex(outer.columnIndex);
                }
            }
            outer.customizeList(list);
        }
        else {
            outer.customizeList(list);
        }

        Filter[] filters = outer.getFilters();
        // No filter applied: (All) is selected and the list is returned at once.
        if (filters.length == 0) {
            list.setSelectedIndex(0);
            return list;
        }
        else if (filters[0] instanceof SingleValueFilter) {
            SingleValueFilter filter = (SingleValueFilter) filters[0];
            // The filter gets this column's grouper before its value is used for selection.
            filter.setObjectGrouper(objectGrouper);
            if (!differentConverter) {
                // Selected by equality with the list items, and scrolled into view.
                list.setSelectedValue(filter.getValue(), true);
            }
            else {
                Object originalValue = filter.getValue();
                if (originalValue != null) {
                    // The stored value is searched in the first half of possibleValues. The value
                    // rows are the tail of the list, after (All), (Custom...) and the dynamic filters.
                    for (int j = 0; j < possibleValues.length >> 1; j++) {
                        if (originalValue.equals(possibleValues[j])) {
                            // With a 10 row model and possibleValues of length 6, value j = 1 sits
                            // at row 10 - 3 + 1 = 8.
                            list.setSelectedIndex(list.getModel().getSize() - (possibleValues.length >> 1) + j);
                            break;
                        }
                    }
                }
            }
            return list;
        }
        else if (filters[0] instanceof DynamicTableFilter) {
            // Dynamic filters are list items themselves, so the filter object is selected
            // directly.
            list.setSelectedValue(filters[0], true);
            return list;
        }
        // Any other filter with a factory is shown as the custom row 1; without one, no row is
        // selected.
        if (filters[0] != null && filters[0].getFilterFactory() != null) {
            list.setSelectedIndex(1);
        }
        return list;
    }
}
