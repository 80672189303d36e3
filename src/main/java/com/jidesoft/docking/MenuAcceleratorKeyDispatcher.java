/*
 * Key event dispatcher that passes every key event to the manager's menu accelerator handling
 * before focus-based dispatch.
 */
package com.jidesoft.docking;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

/**
 * Passes every key event to runMenuAccelerator first, then lets normal dispatch continue.
 */
class MenuAcceleratorKeyDispatcher implements KeyEventDispatcher {
    final DefaultDockingManager _dockingManager;

    MenuAcceleratorKeyDispatcher(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    public boolean dispatchKeyEvent(KeyEvent evt) {
        // The outcome of runMenuAccelerator never changes the return value.
        DefaultDockingManager.runMenuAccelerator(_dockingManager, evt);

        return false; // don't consume this event
    }
}
