package com.jidesoft.plaf;

import com.jidesoft.combobox.PopupPanel;

/**
 * The UI delegate of an ExComboBox.
 */
public interface ExComboBoxUI {
    /**
     * Gets the popup panel that the drop-down shows.
     *
     * @return the popup panel.
     */
    PopupPanel getPopupPanel();
}
