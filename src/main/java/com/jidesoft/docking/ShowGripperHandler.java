/*
 * Handler for JideSwingUtilities tree walks. Its condition picks out ContainerContainers, and its
 * action sets their gripper flag.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;

/**
 * Sets the gripper on every ContainerContainer in a tree to the same value.
 */
class ShowGripperHandler implements JideSwingUtilities.Handler {
    final DefaultDockingManager _dockingManager;
    /**
     * Captured once at construction, so every container gets the same value.
     */
    final boolean show;

    ShowGripperHandler(DefaultDockingManager defaultDockingManager, boolean show) {
        _dockingManager = defaultDockingManager;
        this.show = show;
    }

    public boolean condition(Component component) {
        return component instanceof ContainerContainer;
    }

    /**
     * Casts without checking, so it must only receive components that condition accepted.
     */
    public void action(Component component) {
        ((ContainerContainer) component).setShowGripper(show);
    }

    public void postAction(Component component) {
        // do nothing
    }

}
