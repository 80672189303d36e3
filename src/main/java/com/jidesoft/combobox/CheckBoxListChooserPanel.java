/*
 * Lets the user check several entries of a model and confirm them with an OK button. The list is a
 * CheckBoxList, and clicking an entry only checks it; the pick is fired once, from the OK button,
 * with the array of checked values. The panel's selected object is an array, and setSelectedObject
 * turns it into check marks once the list exists.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A popup panel that lists the entries of a combo box model in a {@link CheckBoxList}. Its OK button picks the
 * checked entries: the item of the event is an <code>Object[]</code> of them.
 */
public class CheckBoxListChooserPanel extends ListChooserPanel {

    /**
     * Creates the panel.
     *
     * @param model     the entries to list.
     * @param valueType the type of the value, an array type.
     */
    public CheckBoxListChooserPanel(ComboBoxModel model, Class valueType) {
        super(model, valueType);
        // The button text comes from the look and feel's option-pane defaults, in the panel's
        // locale.
        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText", getLocale()));
        // The event's item is the array of checked values, taken when OK is pressed.
        okButton.addActionListener(e -> fireItemSelected(((CheckBoxList) getList()).getCheckBoxListSelectedValues()));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.add(okButton);
        // The button row sits at the bottom, below the list that getList adds to the center.
        add(buttonPanel, BorderLayout.AFTER_LAST_LINE);
    }

    /**
     * Creates a CheckBoxList and calls {@link #customizeList(JList)} on it.
     */
    @Override
    protected JList createList(ComboBoxModel model) {
        // This override does not call the parent's createList, so the single-click and Enter
        // handlers are not installed. Only the OK button fires a pick.
        CheckBoxList list = new CheckBoxList(model);
        // initList stores the list in _list first, which lets the next setSelectedObject call
        // reach it.
        initList(list);
        // Applies a selection stored before the list existed to the new list as check marks.
        setSelectedObject(getSelectedObject());
        customizeList(list);
        return list;
    }

    /**
     * Checks the entries in the given array.
     *
     * @param selectedObject an array of the entries to check.
     */
    @Override
    public void setSelectedObject(Object selectedObject) {
        super.setSelectedObject(selectedObject);
        // Before the list is built, the value is only stored. createList applies it later.
        if (_list != null) {
            ((CheckBoxList) _list).clearCheckBoxListSelection();
            // A value that is not an array leaves every entry unchecked.
            if (selectedObject instanceof Object[]) {
                ((CheckBoxList) _list).addCheckBoxListSelectedValues((Object[]) selectedObject);
            }
        }
    }
}
