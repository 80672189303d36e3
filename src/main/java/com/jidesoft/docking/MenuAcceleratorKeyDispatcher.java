package com.jidesoft.docking;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

/**
 * Passes every key event to access$900 first, then lets normal dispatch continue.
 */
class MenuAcceleratorKeyDispatcher implements KeyEventDispatcher {
    final DefaultDockingManager _dockingManager;

    MenuAcceleratorKeyDispatcher(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    public boolean dispatchKeyEvent(KeyEvent evt) {
        DefaultDockingManager.access$900(_dockingManager, evt);

        return false; // don't consume this event
    }
}
