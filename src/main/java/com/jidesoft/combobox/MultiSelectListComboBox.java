package com.jidesoft.combobox;

/**
 * The base of the AbstractComboBoxes whose value is several selected items.
 */
public abstract class MultiSelectListComboBox extends AbstractComboBox {
}
