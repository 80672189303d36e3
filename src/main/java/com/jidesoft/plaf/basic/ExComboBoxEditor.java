/*
 * Adapts a plain ComboBoxEditor to an ExComboBox so that the editor shows text but hands back
 * typed values. setItem remembers the object and passes its converted string to the wrapped
 * editor. getItem returns the remembered object as long as the wrapped editor still holds that
 * same string, and otherwise returns whatever the wrapped editor gives. The component, selection
 * and action listeners all go straight to the wrapped editor.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.plaf.UIResource;

/**
 * The editor of an ExComboBox: it wraps an editor and shows the item converted to a string with the combo box's type
 * and converter context. While that text is unchanged, the item itself is the edited value.
 */
public class ExComboBoxEditor implements ComboBoxEditor, UIResource {
    private final ComboBoxEditor _editor;
    private final ExComboBox _comboBox;
    /**
     * Last object given to setItem; it is kept so that unedited text maps back to the original
     * value instead of its string.
     */
    private Object _item;

    public ExComboBoxEditor(ComboBoxEditor editor, ExComboBox comboBox) {
        _editor = editor;
        _comboBox = comboBox;
    }

    public Component getEditorComponent() {
        return _editor.getEditorComponent();
    }

    public void setItem(Object anObject) {
        _item = anObject;
        _editor.setItem(anObject == null ? null : toString(anObject));
    }

    public Object getItem() {
        Object item = _editor.getItem();
        // Example: setItem(5) shows "5", and getItem returns 5 until the text changes; after that
        // the editor's own value is returned. The conversion is redone on each call with the combo
        // box's current type and context. A null _item always falls through to the editor's value.
        return _item != null && toString(_item).equals(item) ? _item : item;
    }

    private String toString(Object object) {
        return ObjectConverterManager.toString(object, _comboBox.getType(), _comboBox.getConverterContext());
    }

    public void selectAll() {
        _editor.selectAll();
    }

    public void addActionListener(ActionListener l) {
        _editor.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        _editor.removeActionListener(l);
    }
}
