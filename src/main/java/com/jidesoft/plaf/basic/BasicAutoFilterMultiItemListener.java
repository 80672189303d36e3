/*
 * Turns the values checked in the multiple selection popup into a column filter, acting only on
 * SELECTED item events. The event item is copied into an Object array. If it counts as (All), null
 * is applied. Otherwise a MultipleValuesFilter is built, in one of three ways. With a grouper, it
 * takes the checked groups. When the header prefers selected values, it takes the checked values.
 * Else it is a NotFilter over the unchecked possible values. In mixed mode checked items are first
 * mapped back to raw values by their row offset. Each handled selection ends by hiding the popup.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.MultipleValuesFilter;
import com.jidesoft.grouper.ObjectGrouper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

/**
 * Applies the filter built from the values checked in the multiple selection filter list.
 */
class BasicAutoFilterMultiItemListener implements ItemListener {
    BasicAutoFilterMultiItemListener(BasicAutoFilterTableHeaderUIDelegate outer, DefaultComboBoxModel comboBoxModel, ObjectGrouper objectGrouper, boolean differentConverter, Object[] possibleValues) {
        this.outer = outer;
        this.comboBoxModel = comboBoxModel;
        this.objectGrouper = objectGrouper;
        this.differentConverter = differentConverter;
        this.possibleValues = possibleValues;
    }

    final DefaultComboBoxModel comboBoxModel;
    final ObjectGrouper objectGrouper;
    final boolean differentConverter;
    final Object[] possibleValues;

    final BasicAutoFilterTableHeaderUIDelegate outer;

    public void itemStateChanged(@SuppressWarnings("rawtypes") ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            Object selectedValues = e.getItem();
            Object[] values = null;
            // Array reflection copies the item whatever its component type, primitive arrays
            // included. A non-array item leaves values null.
            if (selectedValues != null && selectedValues.getClass().isArray()) {
                values = new Object[Array.getLength(selectedValues)];
                for (int i = 0; i < values.length; i++) {
                    values[i] = Array.get(selectedValues, i);
                }
            }

            // A non-array item is ignored and the popup stays open.
            if (values == null) {
                return;
            }
            // Counts as (All) when (All) is among the checked items, or when all items but one are
            // checked. For a model of 6 items, 5 checked values clear the filter.
            if (Arrays.asList(values).contains(comboBoxModel.getElementAt(0)) || values.length >= comboBoxModel.getSize() - 1) {
                // (All) selected
                outer.applyFilter(null, outer._filterableTableModelColumnIndex, true);
            }
            else {
                if (objectGrouper != null) {
                    // With a grouper, the checked items are passed on unchanged.
                    MultipleValuesFilter filter = new MultipleValuesFilter(values);
                    filter.setObjectGrouper(objectGrouper);
                    outer.applyFilter(filter, outer._filterableTableModelColumnIndex);
                }
                else {
                    // Builds an including filter from the checked values.
                    if ((outer.header instanceof AutoFilterTableHeader) && ((AutoFilterTableHeader) outer.header).isPreferSelectedValues()) {
                        if (differentConverter) {
                            for (int i = 0; i < values.length; i++) {
                                // the value rows are the tail of the combobox model
                                int index = comboBoxModel.getIndexOf(values[i]) - (comboBoxModel.getSize() - (possibleValues.length >> 1));
                                if (index >= 0 && index < possibleValues.length) {
                                    values[i] = possibleValues[index];
                                }
                            }
                        }
                        MultipleValuesFilter filter = new MultipleValuesFilter(values);
                        outer.applyFilter(filter, outer._filterableTableModelColumnIndex);
                    }
                    else {
                        if (differentConverter) {
                            for (int i = 0; i < values.length; i++) {
                                // the value rows are the tail of the combobox model
                                int index = comboBoxModel.getIndexOf(values[i]) - (comboBoxModel.getSize() - (possibleValues.length >> 1));
                                if (index >= 0 && index < possibleValues.length) {
                                    values[i] = possibleValues[index];
                                }
                            }
                        }
                        // Builds the exclusion list: every possible raw value minus the checked
                        // ones.
                        Set<Object> selected = new HashSet();
                        if (!differentConverter) {
                            selected.addAll(Arrays.asList(possibleValues));
                        }
                        else {
                            // only the first half of possibleValues holds values
                            selected.addAll(Arrays.asList(possibleValues).subList(0, possibleValues.length >> 1));
                        }
                        // Removal goes by the values' equals and hashCode.
                        selected.removeAll(Arrays.asList(values));
                        MultipleValuesFilter filter = new MultipleValuesFilter(selected.toArray(new Object[selected.size()]));
                        // The check box chooser reads such a NotFilter back by checking every row,
                        // then unchecking these values.
                        outer.applyFilter(new NotFilter(filter), outer._filterableTableModelColumnIndex);
                    }
                }
            }
            outer.hidePopup();
        }
    }
}
