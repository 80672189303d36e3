/*
 * A delegate action that is always enabled and passes every Escape action event to the manager's
 * internalHandleEscapeKey.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.DelegateAction;

import java.awt.event.ActionEvent;

/**
 * Forwards the Escape key to internalHandleEscapeKey.
 */
class EscapeKeyAction extends DelegateAction {
    final DefaultDockingManager _dockingManager;

    EscapeKeyAction(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    /**
     * Always enabled, so the manager is called whatever the component's state.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean delegateActionPerformed(ActionEvent e) {
        _dockingManager.internalHandleEscapeKey(e);
        return false;
    }
}
