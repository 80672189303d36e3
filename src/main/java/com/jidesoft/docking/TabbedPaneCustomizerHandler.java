/*
 * Tree-walk handler whose condition picks FrameContainers and whose action passes each one to the
 * customizer.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;

/**
 * Applies the manager's tabbed pane customizer to every FrameContainer in a tree.
 */
class TabbedPaneCustomizerHandler implements JideSwingUtilities.Handler {
    final DefaultDockingManager _dockingManager;

    TabbedPaneCustomizerHandler(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    public boolean condition(Component component) {
        return component instanceof FrameContainer;
    }

    public void action(Component component) {
        // _tabbedPaneCustomizer is read on each call, so it must be set before a walk reaches a
        // FrameContainer. The cast relies on condition having accepted the component.
        _dockingManager._tabbedPaneCustomizer.customize((FrameContainer) component);
    }

    public void postAction(Component component) {
        // do nothing
    }

}
