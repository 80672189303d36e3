/*
 * Lets the user pick a day from a drop-down calendar. AbstractComboBox creates the panel once and
 * reuses it.
 */
package com.jidesoft.combobox;

/**
 * A combo box whose drop-down is a {@link DateChooserPanel}. Its selected item, and the item of its item events, is
 * the picked day as a <code>Calendar</code>.
 */
public class DateComboBox extends AbstractComboBox {

    public DateComboBox() {
    }

    @Override
    protected PopupPanel createPopupComponent() {
        return new DateChooserPanel();
    }
}
