/*
 * Keeps _orderedWindows in most-recently-activated order, with index 0 holding the last activated
 * floating container or main window. Other windows never enter the list.
 */
package com.jidesoft.docking;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Moves an activated floating window or main window to the front of _orderedWindows, but only
 * while _trackingWindowOrder is set.
 */
class MainWindowActivationListener extends WindowAdapter {
    final DefaultDockingManager _dockingManager;

    MainWindowActivationListener(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    @Override
    public void windowActivated(WindowEvent evt) {
        boolean skipChecks = DefaultDockableHolder.skipChecks;
        if (!_dockingManager._trackingWindowOrder)
            return;
        Window w = evt.getWindow();
        if (skipChecks || w instanceof FloatingContainer || w == _dockingManager.getMainWindow()) {
            // A null list stays null; this listener never creates it.
            if (skipChecks || _dockingManager._orderedWindows != null) {
                // A window not yet in the list has index -1. The remove then does nothing and the
                // add inserts it at the front.
                if (skipChecks || _dockingManager._orderedWindows.indexOf(w) != 0) {
                    // Removing first keeps each window in the list at most once. For example, [A,
                    // B, C] with C activated becomes [C, A, B].
                    _dockingManager._orderedWindows.remove(w);
                    _dockingManager._orderedWindows.add(0, w);
                }
            }
        }
    }
}
