package com.jidesoft.filter;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.icons.IconsFactory;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * Date combo box shown only as a button, with the date icon and 3-pixel margins.
 */
class ValueEditor$3 extends DateComboBox {
    final ValueEditor this$0;

    ValueEditor$3(ValueEditor editor) {
        this.this$0 = editor;
    }

    @Override
    public AbstractButton createButtonComponent() {
        JButton button = new JButton(IconsFactory.getImageIcon(ValueEditor.class, "icons/date.png"));
        button.setMargin(new Insets(3, 3, 3, 3));
        return button;
    }
}
