/*
 * Registers the shared global event handler with the default toolkit for focus, mouse,
 * mouse-motion and window-focus events; the first manager runs it through
 * AccessController.doPrivileged.
 */
package com.jidesoft.docking;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.security.PrivilegedAction;

final class AddGlobalEventHandlerAction implements PrivilegedAction<Object> {
    public Object run() {
        // Key events are not in the mask; they arrive through the KeyEventDispatcher.
        Toolkit.getDefaultToolkit().addAWTEventListener(DefaultDockingManager._globalEventHandler, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        return null;
    }
}
