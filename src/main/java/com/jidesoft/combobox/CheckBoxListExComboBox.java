/*
 * Shows its items with check boxes in the drop-down; the array of checked items becomes the combo
 * box's selected item.
 */
package com.jidesoft.combobox;

/**
 * A MultiSelectListExComboBox whose drop-down is a check-box list with an OK button: the checked items become the
 * selected item, as an array.
 */
public class CheckBoxListExComboBox extends MultiSelectListExComboBox {

    /**
     * Creates the combo box.
     *
     * @param items     the items.
     * @param arrayType the type of the value, an array type.
     */
    public CheckBoxListExComboBox(Object[] items, Class arrayType) {
        super(items);
        // The type is set after the parent constructor returns. It must be set before
        // createPopupComponent runs, which passes it to the panel.
        setType(arrayType);
    }

    @Override
    public PopupPanel createPopupComponent() {
        CheckBoxListChooserPanel panel = new CheckBoxListChooserPanel(getModel(), getType());
        // The drop-down's entries look like the combo box's own, because the panel gets the same
        // renderer.
        panel.setRenderer(getRenderer());
        return panel;
    }
}
