/*
 * Focus listener on the manager's main panel that records focus and activates the manager when no
 * frame is active.
 */
package com.jidesoft.docking;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus on the main panel marks this manager as focused.
 */
class MainPanelFocusListener extends FocusAdapter {
    final DefaultDockingManager _dockingManager;

    MainPanelFocusListener(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    @Override
    public void focusGained(FocusEvent e) {
        DefaultDockingManager.LOGGER.fine(_dockingManager.getProfileKey() + ":_panelMain focusGained");
        // _focused is set on every focus gain, even when a frame is already active and activate is
        // skipped.
        _dockingManager._focused = true;

        // activate is called only when _activeFrames is empty.
        if (DefaultDockableHolder.skipChecks || _dockingManager._activeFrames.size() == 0)
            DefaultDockingManager.activate(_dockingManager, false);
    }
}
