/*
 * Tree-walk handler that picks DockableFrames through condition and lets action apply the
 * manager's title bar setting.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;

class ShowTitleBarHandler implements JideSwingUtilities.Handler {
    final DefaultDockingManager _dockingManager;

    ShowTitleBarHandler(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    public boolean condition(Component component) {
        return component instanceof DockableFrame;
    }

    /**
     * Sets each frame's title bar to match the manager's setting.
     */
    public void action(Component component) {
        boolean skipChecks = DefaultDockableHolder.skipChecks;
        // Checks the type again, so a component that condition did not filter is ignored instead
        // of failing the cast.
        if (skipChecks || component instanceof DockableFrame) {
            DockableFrame frame = (DockableFrame) component;
            // Frames with their own title bar setting keep their current title bar.
            if (skipChecks || !frame.isShowTitleBarSet())
                frame.setTitleBarVisible(_dockingManager.isShowTitleBar());
        }
    }

    public void postAction(Component component) {
        // do nothing
    }

}
