/*
 * Builds the check box list shown in the auto filter popup of a table header column and checks the
 * rows that match the filters already applied to that column. The constructor only stores the list
 * layout and column data. customizeList, run on the list the superclass gives it, first picks a
 * renderer. It then installs a CustomValueFilterListSelectionModel built from the two boundary
 * indexes and restores the check state from outer.getFilters(). Last, it attaches the mouse and
 * key listeners, which read this class's package-visible fields back. Row 0 is (All), row 1 is the
 * custom filter entry when allowed, dynamic filters start at indexAfterCustomFilter and value rows
 * start at indexFirstValueItem.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.filter.Filter;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.AbstractDynamicTableFilter;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.CustomValueFilterListSelectionModel;
import com.jidesoft.grid.DynamicTableFilter;
import com.jidesoft.grid.FilterListCellRenderer;
import com.jidesoft.grid.MultipleValuesFilter;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.jidesoft.swing.JideSwingUtilities;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

/**
 * The class to contain all the CheckBox elements.
 */
class BasicAutoFilterCheckBoxChooser extends CheckBoxListChooserPanel {
    /**
     * Only stores its arguments. mixedMode is kept as differentConverter, and in that mode
     * possibleValues holds raw values in its first half.
     */
    BasicAutoFilterCheckBoxChooser(BasicAutoFilterTableHeaderUIDelegate outer, ComboBoxModel model, Class valueType, boolean mixedMode, TableModel tableModel,
                                   int columnIndex, ObjectGrouper objectGrouper, int indexAfterCustomFilter, int indexFirstValueItem,
                                   boolean customFilterAllowed, DynamicTableFilter[] tableFilters, Object[] possibleValues) {
        super(model, valueType);
        this.outer = outer;
        this.differentConverter = mixedMode;
        this.tableModel = tableModel;
        this.columnIndex = columnIndex;
        this.objectGrouper = objectGrouper;
        this.indexAfterCustomFilter = indexAfterCustomFilter;
        this.indexFirstValueItem = indexFirstValueItem;
        this.isCustomFilterAllowed = customFilterAllowed;
        this.tableFilters = tableFilters;
        this.possibleValues = possibleValues;
    }

    /**
     * Header delegate that owns the popup; the locale, renderer settings, current filters and
     * applyFilter are all reached through it.
     */
    final BasicAutoFilterTableHeaderUIDelegate outer;
    /**
     * True in mixed mode, where values are checked by their row index found through possibleValues
     * and no FilterListCellRenderer is built.
     */
    final boolean differentConverter;
    final TableModel tableModel;
    final int columnIndex;
    final ObjectGrouper objectGrouper;
    /**
     * List row of the first dynamic filter; row indexAfterCustomFilter + k stands for
     * tableFilters[k].
     */
    final int indexAfterCustomFilter;
    /**
     * List row of the first value; value j of possibleValues is shown at indexFirstValueItem + j.
     */
    final int indexFirstValueItem;
    final boolean isCustomFilterAllowed;
    /**
     * Dynamic filters shown between indexAfterCustomFilter and indexFirstValueItem; may be null,
     * which skips all dynamic filter matching.
     */
    final DynamicTableFilter[] tableFilters;
    final Object[] possibleValues;

    /**
     * Sets up the list and rebuilds its check state, so the popup opens showing the column's
     * current filter.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void customizeList(JList list) {
        super.customizeList(list);
        list.setLocale(outer.header.getLocale());
        // In mixed mode the context stays null; otherwise the model's context at row 0 stands for
        // the whole column.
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
            // A grouper, when present, supplies both the type and the context the renderer
            // converts with, in place of the column class and row 0 context.
            FilterListCellRenderer filterListCellRenderer = new FilterListCellRenderer(objectGrouper != null ? objectGrouper.getType() : tableModel.getColumnClass(columnIndex),
                    objectGrouper != null ? objectGrouper.getConverterContext() : converterContext);
            setRenderer(filterListCellRenderer);
            if (tableModel instanceof ContextSensitiveTableModel) {
                // The table's own renderer settings are passed on only when the filterable model
                // asks for them and the model can give an editor context.
                if (outer._filterableTableModel.isUseTableCellRenderer(outer._filterableTableModelColumnIndex)) {
                    filterListCellRenderer.setEditorContext(((ContextSensitiveTableModel) tableModel).getEditorContextAt(0, columnIndex));
                    filterListCellRenderer.setTable(outer.header.getTable());
                    filterListCellRenderer.setColumnIndex(outer.columnIndex);
                }
            }
            // outer.customizeList runs in every branch, each time after the renderer has been
            // chosen.
            outer.customizeList(list);
        }
        else {
            outer.customizeList(list);
        }

        // An empty array means no filter is applied, and only (All) at row 0 is checked.
        Filter[] filters = outer.getFilters();
        if (list instanceof CheckBoxList) {
            // The model is built from the two boundary indexes, and the old selection is cleared
            // before any row is checked.
            CheckBoxListSelectionModel selectionModel = new CustomValueFilterListSelectionModel(indexAfterCustomFilter, indexFirstValueItem);
            ((CheckBoxList) list).setCheckBoxListSelectionModel(selectionModel);
            ((CheckBoxList) list).clearCheckBoxListSelection();
            if (filters.length == 0) {
                ((CheckBoxList) list).addCheckBoxListSelectedIndex(0);
            }
            else if (!differentConverter) {
                // Not mixed: MultipleValuesFilter values are checked by value. Each filter gets
                // this column's grouper before its values are read.
                for (Filter filter : filters) {
                    if (filter instanceof MultipleValuesFilter) {
                        ((MultipleValuesFilter) filter).setObjectGrouper(objectGrouper);
                        ((CheckBoxList) list).addCheckBoxListSelectedValues(((MultipleValuesFilter) filter).getValues());
                    }
                    else if (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof MultipleValuesFilter) {
                        ((MultipleValuesFilter) ((NotFilter) filter).getFilter()).setObjectGrouper(objectGrouper);
                        ((CheckBoxList) list).selectAll();
                        // After selectAll, the custom filter row 1 is unchecked when it exists,
                        // then the excluded values are unchecked, leaving every other value row
                        // checked.
                        if (isCustomFilterAllowed) {
                            ((CheckBoxList) list).removeCheckBoxListSelectedIndex(1);
                        }
                        ((CheckBoxList) list).removeCheckBoxListSelectedValues(((MultipleValuesFilter) ((NotFilter) filter).getFilter()).getValues());
                    }
                    else if (filter instanceof AbstractDynamicTableFilter && tableFilters != null) {
                        // selectedIndex ends at tableFilters.length when no entry equals the
                        // filter. With indexAfterCustomFilter 2 and a match at k = 1, row 3 is
                        // checked.
                        int selectedIndex = 0;
                        for (; selectedIndex < tableFilters.length; selectedIndex++) {
                            if (JideSwingUtilities.equals(tableFilters[selectedIndex], filter)) {
                                break;
                            }
                        }
                        if (selectedIndex < tableFilters.length) {
                            selectionModel.addSelectionInterval(indexAfterCustomFilter + selectedIndex, indexAfterCustomFilter + selectedIndex);
                        }
                    }
                    else if (isCustomFilterAllowed && filter != null && filter.getFilterFactory() != null) {
                        // Any other filter that has a filter factory is shown by checking the
                        // custom filter row 1.
                        selectionModel.addSelectionInterval(1, 1);
                    }
                }
            }
            else {
                // Mixed mode: each raw value is looked up in possibleValues and its row is checked
                // or unchecked by index.
                for (Filter filter : filters) {
                    Object[] values = null;
                    // exclusiveMode marks a NotFilter, whose values are unchecked from a list that
                    // selectAll has fully checked.
                    boolean exclusiveMode = false;
                    if (filter instanceof MultipleValuesFilter) {
                        values = ((MultipleValuesFilter) filter).getValues();
                    }
                    else if (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof MultipleValuesFilter) {
                        ((CheckBoxList) list).selectAll();
                        values = ((MultipleValuesFilter) ((NotFilter) filter).getFilter()).getValues();
                        exclusiveMode = true;
                    }

                    // values is set in both branches that make this condition true.
                    if (filter instanceof MultipleValuesFilter || exclusiveMode) {
                        for (int n = 0; n < values.length; n++) {
                            Object value = values[n];
                            // A null value is skipped, so it checks or unchecks no row.
                            if (value == null) {
                                continue;
                            }
                            // only the first half of possibleValues holds values; item 0 is (All)
                            for (int j = 0; j < possibleValues.length >> 1; j++) {
                                if (value.equals(possibleValues[j])) {
                                    // The value rows start at indexFirstValueItem. For the third
                                    // value, j is 2 and that row + 2 is checked or unchecked.
                                    if (exclusiveMode) {
                                        ((CheckBoxList) list).removeCheckBoxListSelectedIndex(indexFirstValueItem + j);
                                    }
                                    else {
                                        ((CheckBoxList) list).addCheckBoxListSelectedIndex(indexFirstValueItem + j);
                                    }
                                    // Stops at the first equal entry, so only one row per value
                                    // changes.
                                    break;
                                }
                            }
                        }
                    }
                    else if (filter instanceof AbstractDynamicTableFilter && tableFilters != null) {
                        // Same dynamic filter lookup as in the non-mixed branch: a match at k
                        // checks row indexAfterCustomFilter + k.
                        int selectedIndex = 0;
                        for (; selectedIndex < tableFilters.length; selectedIndex++) {
                            if (JideSwingUtilities.equals(tableFilters[selectedIndex], filter)) {
                                break;
                            }
                        }
                        if (selectedIndex < tableFilters.length) {
                            selectionModel.addSelectionInterval(indexAfterCustomFilter + selectedIndex, indexAfterCustomFilter + selectedIndex);
                        }
                    }
                    else if (isCustomFilterAllowed && filter != null && filter.getFilterFactory() != null) {
                        selectionModel.addSelectionInterval(1, 1);
                    }
                }
            }
        }
        // inserted first so it sees mouse events before the list's own listeners
        JideSwingUtilities.insertMouseListener(list, new BasicAutoFilterCheckBoxMouseListener(this, list), 0);
        // Enter on the selected row acts as the mouse listener's click does on dynamic filter rows
        // and the custom row.
        list.addKeyListener(new BasicAutoFilterCheckBoxKeyListener(this, list));
    }
}
