/*
 * Reacts to property changes of the permanent focus owner. When the new owner lies in this
 * manager's main panel or one of its floating containers, it marks the manager focused, activates
 * it and moves it to the front of the shared _managersByLastFocus list. Focus elsewhere in the
 * main container's window clears the mark with no further calls, and focus in another window
 * leaves the mark alone. DefaultDockableHolder.skipChecks bypasses the property name, focus owner
 * and type checks.
 */
package com.jidesoft.docking;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Tracks the permanent focus owner to mark this manager focused or not.
 */
class FocusOwnerListener implements PropertyChangeListener {
    final DefaultDockingManager _dockingManager;

    FocusOwnerListener(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Read once, so every check in this call sees the same value.
        boolean skipChecks = DefaultDockableHolder.skipChecks;
        if (skipChecks || e.getPropertyName().equals("permanentFocusOwner")) {

            // The check returns when there is no permanent focus owner, or when it is a JRootPane.
            if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == null && !skipChecks)
                return;
            Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();

            if (c instanceof JRootPane && !skipChecks)
                return;
            if (e.getNewValue() instanceof Component || skipChecks) {
                // The owner is taken from the event's new value rather than the focus manager, and
                // a null new value ends the call.
                c = (Component) e.getNewValue();
                if (c == null)
                    return;
                // focus inside the main panel or a floating container marks this manager as focused,
                // focus elsewhere in the main container's window clears the mark
                boolean firePropertyChanged = false;
                // findAncestor matches only a MainPanel owned by this manager, so focus in another
                // manager's panel falls through to the floating container check.
                Component ancestor = DockingManagerLookup.findAncestor(_dockingManager, DefaultDockingManager.MainPanel.class, c);
                // If the mark is already set and there is no group, or this manager is the group's
                // selected one, nothing changes and no activation follows.
                if (ancestor != null) {
                    // The mark is also set again when the group exists but does not have this
                    // manager selected.
                    if (!_dockingManager._focused || _dockingManager.getGroup() != null && !_dockingManager.getGroup().isSelected(_dockingManager)) {
                        // Example: focus moves into this manager's MainPanel while _focused is
                        // false; the mark turns true, setActive(true) runs, and the manager goes
                        // to index 0 of _managersByLastFocus.
                        _dockingManager._focused = true;
                        firePropertyChanged = true;
                    }
                }
                else {
                    // Floating containers are tried only when no MainPanel of this manager
                    // encloses the owner.
                    ancestor = DockingManagerLookup.findAncestor(_dockingManager, FloatingContainer.class, c);
                    if (ancestor != null) {
                        if (!_dockingManager._focused || _dockingManager.getGroup() != null && !_dockingManager.getGroup().isSelected(_dockingManager)) {
                            _dockingManager._focused = true;
                            firePropertyChanged = true;
                        }
                    }
                    else if (SwingUtilities.getWindowAncestor(c) == SwingUtilities.getWindowAncestor(_dockingManager.getMainContainer())) {
                        // Focus in the main container's window but outside this manager's panel
                        // and floating containers clears the mark; focus in any other window keeps
                        // it.
                        if (_dockingManager._focused) {
                            _dockingManager._focused = false;
                            firePropertyChanged = true;
                        }
                    }
                }

                // Only gaining the mark activates the manager; clearing it calls nothing.
                if (firePropertyChanged && _dockingManager._focused) {
                    boolean oldValue = DefaultDockingManager._activatingOnFocus;
                    // _activatingOnFocus is raised only around setActive and then restored to its previous value.
                    DefaultDockingManager._activatingOnFocus = true;
                    // The static flag stays true for the whole setActive call.
                    _dockingManager.setActive(true);
                    DefaultDockingManager._activatingOnFocus = oldValue;
                    // Removing before inserting keeps each manager in _managersByLastFocus once, with the focused
                    // one first.
                    DefaultDockingManager._managersByLastFocus.remove(_dockingManager);
                    // put the dockingManager with focus to the first
                    DefaultDockingManager._managersByLastFocus.add(0, _dockingManager);
                }
            }
        }
    }
}
