/*
 * Property change listener bound to one action and one button. It has the dockable frame title
 * pane handle the action's property changes for that button.
 */
package com.jidesoft.plaf.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

class DockableFrameButtonActionListener implements PropertyChangeListener {
    final AbstractButton button;
    final Action action;
    final BasicDockableFrameTitlePane titlePane;

    DockableFrameButtonActionListener(BasicDockableFrameTitlePane basicDockableFrameTitlePane, Action anAction, AbstractButton button) {
        titlePane = basicDockableFrameTitlePane;
        action = anAction;
        this.button = button;
    }

    /**
     * The event itself is not examined; any property name triggers the same call.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        titlePane.actionPropertyChanged(action, button);
    }
}
