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
        DefaultDockingManager.t.fine(_dockingManager.getProfileKey() + ":_panelMain focusGained");
        _dockingManager.wb = true;

        // access$300 is called only when Yc is empty.
        if (DefaultDockableHolder.d || _dockingManager.Yc.size() == 0)
            DefaultDockingManager.access$300(_dockingManager, false);
    }
}
