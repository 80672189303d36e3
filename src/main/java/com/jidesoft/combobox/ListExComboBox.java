/*
 * Shows its items as a plain list in the drop-down and picks the clicked item.
 */
package com.jidesoft.combobox;

/**
 * An ExComboBox whose drop-down lists its items in a {@link ListChooserPanel}.
 */
public class ListExComboBox extends ExComboBox {

    public ListExComboBox(Object[] items) {
        super(items);
    }

    @Override
    public PopupPanel createPopupComponent() {
        ListChooserPanel panel = new ListChooserPanel(getModel(), getType());
        // The renderer is passed on so entries in the drop-down look like the combo box's items.
        panel.setRenderer(getRenderer());
        return panel;
    }
}
