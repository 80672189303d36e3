/*
 * Reports the selected items of a combo box whose selection may be an array of items.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.CheckBoxList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ListExComboBox whose selected item can be an array of several items.
 */
public class MultiSelectListExComboBox extends ListExComboBox {

    public MultiSelectListExComboBox(Object[] items) {
        super(items);
    }

    /**
     * Gets the selected items: the items of the selected array, {@link CheckBoxList#ALL_ENTRY} left out, or the
     * single selected item.
     *
     * @return the selected items.
     */
    @Override
    public Object[] getSelectedObjects() {
        if (getSelectedItem() instanceof Object[]) {
            // The items are copied into an ArrayList because the list from Arrays.asList cannot be
            // resized, and remove needs that. remove drops only the first ALL_ENTRY.
            List<Object> objects = new ArrayList<>(Arrays.asList((Object[]) getSelectedItem()));
            objects.remove(CheckBoxList.ALL_ENTRY);
            return objects.toArray();
        }
        // A single item gives a one-element array, and no selection gives an empty one.
        return super.getSelectedObjects();
    }
}
