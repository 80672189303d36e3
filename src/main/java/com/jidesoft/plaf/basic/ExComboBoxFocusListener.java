/*
 * Filters focus events for an ExComboBox and its editor. A focus gain always goes to the wrapped
 * listener. A loss is forwarded only when the component receiving focus is not inside a popup menu
 * invoked by this combo box.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The focus listener of an ExComboBox and its editor: it passes the events on to the wrapped listener, except a
 * focus loss to a component inside the combo box's drop-down, so that the drop-down stays open.
 */
public class ExComboBoxFocusListener implements FocusListener {
    private final ExComboBox _comboBox;
    private final FocusListener _listener;

    public ExComboBoxFocusListener(ExComboBox comboBox, FocusListener listener) {
        _comboBox = comboBox;
        _listener = listener;
    }

    public void focusGained(FocusEvent e) {
        _listener.focusGained(e);
    }

    public void focusLost(FocusEvent e) {
        // A null opposite component, as when focus leaves the window, finds no popup, so the loss
        // is forwarded.
        JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, e.getOppositeComponent());
        // Focus moving into a popup of some other invoker still counts as a real loss.
        if (popup == null || popup.getInvoker() != _comboBox) {
            _listener.focusLost(e);
        }
    }
}
