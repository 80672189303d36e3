/*
 * Privileged action that undoes the global event handler registration held in
 * DefaultDockingManager.
 */
package com.jidesoft.docking;

import java.awt.Toolkit;
import java.security.PrivilegedAction;

/**
 * Removes the global AWT listener _globalEventHandler and clears the field. Runs as a PrivilegedAction so it can
 * run under a security manager.
 */
final class RemoveGlobalEventHandlerAction implements PrivilegedAction<Object> {
    public Object run() {
        if (DefaultDockableHolder.skipChecks || DefaultDockingManager._globalEventHandler != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(DefaultDockingManager._globalEventHandler);
        }
        // Cleared unconditionally, so the field is null after every run.
        DefaultDockingManager._globalEventHandler = null;
        // PrivilegedAction requires a result; callers always get null.
        return null;
    }
}
