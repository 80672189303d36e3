/*
 * On each window activation, moves the activated window to the front of the manager's
 * _orderedWindows list if it is a floating container or the manager's main window. Nothing happens
 * while _trackingWindowOrder is off.
 */
package com.jidesoft.docking;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps _orderedWindows ordered by most recent activation while _trackingWindowOrder is set.
 */
class FloatingWindowActivationListener extends WindowAdapter {
    final DefaultDockingManager _dockingManager;

    FloatingWindowActivationListener(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        // With tracking off, activations leave the list as it is.
        if (!_dockingManager._trackingWindowOrder)
            return;
        Window w = e.getWindow();
        if (w instanceof FloatingContainer
                || w == _dockingManager.getMainWindow()) {
            // An unlisted window has index -1, so it is inserted at the front rather than moved.
            if (_dockingManager._orderedWindows != null && _dockingManager._orderedWindows.indexOf(w) != 0) {
                // Example: with the list [A, B, C], activating B gives [B, A, C], and activating A
                // leaves it untouched. A null list is skipped.
                _dockingManager._orderedWindows.remove(w);
                _dockingManager._orderedWindows.add(0, w);
            }
        }
    }
}
