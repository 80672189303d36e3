/*
 * A dialog owned by the given window that holds floating frames and reports the docking manager it
 * was built with; its close button does nothing by itself.
 */
package com.jidesoft.docking;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * A floating container that is a dialog owned by the manager's window.
 */
class DialogFloatingContainer extends JDialog implements FloatingContainer {
    private final DockingManager _dockingManager;

    DialogFloatingContainer(DockingManager dockingManager, Window owner) {
        super(owner);
        _dockingManager = dockingManager;
        // With this setting, Swing neither hides nor disposes the dialog when its close button is
        // pressed.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    @Override
    public DockingManager getDockingManager() {
        return _dockingManager;
    }
}
