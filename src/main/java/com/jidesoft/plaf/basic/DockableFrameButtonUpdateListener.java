/*
 * Property change listener bound to one action and one button. It has the dockable frame title
 * pane refresh that button from the action on each change.
 */
package com.jidesoft.plaf.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

class DockableFrameButtonUpdateListener implements PropertyChangeListener {

    final AbstractButton button;
    final Action action;
    final BasicDockableFrameTitlePane titlePane;

    DockableFrameButtonUpdateListener(BasicDockableFrameTitlePane basicDockableFrameTitlePane, Action anAction, AbstractButton button) {
        titlePane = basicDockableFrameTitlePane;
        action = anAction;
        this.button = button;
    }

    /**
     * Every event, whatever its property name, leads to a full update of the button from the
     * action.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        titlePane.updateButtonFromAction(action, button);
    }
}
