/*
 * Wraps a list cell renderer so that the cells of an ExComboBox's list show each value as
 * converted text. The conversion uses the combo box's current type and converter context on every
 * call.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.UIResource;

/**
 * The renderer of an ExComboBox: it hands the wrapped renderer each value converted to a string with the combo box's
 * type and converter context.
 */
public class ExComboBoxRenderer implements ListCellRenderer, UIResource {
    private final ListCellRenderer _renderer;
    private final ExComboBox _comboBox;

    public ExComboBoxRenderer(ListCellRenderer renderer, ExComboBox comboBox) {
        _renderer = renderer;
        _comboBox = comboBox;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null value is passed on as null rather than converted, so the wrapped renderer gets
        // the same input it would for an empty selection.
        Object text = value == null ? null : ObjectConverterManager.toString(value, _comboBox.getType(), _comboBox.getConverterContext());
        return _renderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
