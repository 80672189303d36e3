/*
 * Applies the filter for the item chosen in the single selection popup, acting only on SELECTED
 * events. The item is checked first against the (All) and (Custom...) labels, then against dynamic
 * table filters. Otherwise it becomes a SingleValueFilter. Every path ends by hiding the popup.
 * For plain values, the raw value and its display name come from possibleValues by the item's
 * offset from the first value row. In mixed mode the second half of possibleValues supplies the
 * converter contexts.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.DynamicTableFilter;
import com.jidesoft.grid.SingleValueFilter;
import com.jidesoft.grouper.ObjectGrouper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;

/**
 * Applies the filter chosen from the single selection filter list.
 */
class BasicAutoFilterSingleItemListener implements ItemListener {
    BasicAutoFilterSingleItemListener(BasicAutoFilterTableHeaderUIDelegate outer, Object[] possibleValues, ObjectGrouper objectGrouper, DefaultComboBoxModel comboBoxModel, boolean differentConverter) {
        this.outer = outer;
        this.possibleValues = possibleValues;
        this.objectGrouper = objectGrouper;
        this.comboBoxModel = comboBoxModel;
        this.differentConverter = differentConverter;
    }

    final Object[] possibleValues;
    final ObjectGrouper objectGrouper;
    final DefaultComboBoxModel comboBoxModel;
    final boolean differentConverter;
    final BasicAutoFilterTableHeaderUIDelegate outer;

    public void itemStateChanged(@SuppressWarnings("rawtypes") ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            Object selectedValue = e.getItem();
            // (All) applies null to the column, clearing its filter.
            if ("(All)".equals(selectedValue)) {
                outer.applyFilter(null, outer._filterableTableModelColumnIndex);
                outer.hidePopup();
                return;
            }
            else if ("(Custom...)".equals(selectedValue)) {
                // The popup is hidden right after the custom filter editor is asked to show.
                outer.showCustomFilterEditor(outer._filterableTableModel, outer._filterableTableModelColumnIndex, possibleValues);
                outer.hidePopup();
                return;
            }
            else if (selectedValue instanceof DynamicTableFilter) {
                if (outer._actualTableModelColumnIndex >= 0) {
                    // A filter that fails to initialize, or a negative actual column index,
                    // applies null instead.
                    if (((DynamicTableFilter) selectedValue).initializeFilter(outer._actualTableModel, outer._actualTableModelColumnIndex, outer.getFilterContext())) {
                        outer.applyFilter((DynamicTableFilter) selectedValue, outer._filterableTableModelColumnIndex);
                    }
                    else {
                        outer.applyFilter(null, outer._filterableTableModelColumnIndex);
                    }
                }
                else {
                    outer.applyFilter(null, outer._filterableTableModelColumnIndex);
                }
                outer.hidePopup();
                return;
            }

            SingleValueFilter filter = null;
            // With a grouper the item itself is the group value; its name is converted with the
            // grouper's type and context.
            if (objectGrouper != null) {
                filter = new SingleValueFilter(selectedValue);
                filter.setObjectGrouper(objectGrouper);
                filter.setName(ObjectConverterManager.toString(selectedValue, objectGrouper.getType(), objectGrouper.getConverterContext()));
            }
            else if (possibleValues != null && possibleValues.length > 0) {
                // position of the selected item relative to the first value row; the value rows are
                // the tail of the model, one per value (the contexts of mixed mode have no row)
                int first = comboBoxModel.getSize() - (differentConverter ? possibleValues.length >> 1 : possibleValues.length);
                int index = comboBoxModel.getIndexOf(selectedValue) - first;
                // An item outside the value rows gives an out-of-range index and no filter, but
                // the popup still hides.
                if (index >= 0 && index < possibleValues.length) {
                    Object originalValue = possibleValues[index];
                    filter = new SingleValueFilter(originalValue);
                    if (differentConverter && index < possibleValues.length >> 1) {
                        // A value's context sits half the array later: with length 8, value 1
                        // pairs with possibleValues[5]. An entry that is not a context falls back
                        // to the plain display value.
                        Object ctx = possibleValues[index + (possibleValues.length >> 1)];
                        filter.setName(ctx == null || ctx instanceof ConverterContext ? outer.getDisplayValue(originalValue, (ConverterContext) ctx) : outer.getDisplayValue(originalValue));
                    }
                    else {
                        filter.setName(outer.getDisplayValue(originalValue));
                    }
                }
            }
            // With no filter built, nothing is applied and only the popup hides.
            if (filter != null) {
                outer.applyFilter(filter, outer._filterableTableModelColumnIndex);
            }
            outer.hidePopup();
        }
    }
}
