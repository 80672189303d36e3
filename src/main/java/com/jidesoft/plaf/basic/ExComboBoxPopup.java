/*
 * Replaces the list of a BasicComboPopup with a PopupPanel that the ExComboBox creates lazily on
 * first use. show builds the panel if needed, fires the will-become-visible event, preselects the
 * current item, sizes the popup and places it below the combo box. A SELECTED item event from the
 * panel writes the item back to the combo box and hides the popup.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The drop-down of an ExComboBox: it shows the combo box's {@link ExComboBox#createPopupComponent() popup panel}
 * below the combo box. A value picked in the panel becomes the combo box's selected item and closes the drop-down.
 */
public class ExComboBoxPopup extends BasicComboPopup {
    private PopupPanel _popupPanel;

    /**
     * The combo box must be an ExComboBox, because getPopupPanel casts it.
     */
    public ExComboBoxPopup(JComboBox comboBox) {
        super(comboBox);
    }

    /**
     * Gets the popup panel, creating it the first time.
     *
     * @return the popup panel.
     */
    public PopupPanel getPopupPanel() {
        if (_popupPanel == null) {
            _popupPanel = ((ExComboBox) comboBox).createPopupComponent();
            // Deselection events are ignored, so only a new choice commits a value and closes the
            // popup.
            _popupPanel.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    comboBox.setSelectedItem(e.getItem());
                    comboBox.setPopupVisible(false);
                }
            });
            // Clears the children that BasicComboPopup set up, so the panel is the only content.
            removeAll();
            add(_popupPanel);
        }
        return _popupPanel;
    }

    @Override
    public void show() {
        PopupPanel panel = getPopupPanel();
        comboBox.firePopupMenuWillBecomeVisible();
        // Resyncs the panel to the combo box's value every time the popup opens.
        panel.setSelectedObject(comboBox.getSelectedItem());
        // Width example: a combo box 120 wide with a panel preferring 200 gives a popup 200 wide;
        // a panel preferring 80 gives 120. The height is the panel's preferred height plus the
        // popup's top and bottom insets.
        setPopupSize(Math.max(comboBox.getWidth(), panel.getPreferredSize().width), panel.getPreferredSize().height + getInsets().top + getInsets().bottom);
        // Placed at the combo box's lower-left corner, in the combo box's coordinates.
        show(comboBox, 0, comboBox.getHeight());
    }
}
