/*
 * Walks a component's parent chain and asks owner which docking manager each level belongs to;
 * owner knows dockable frames, main panels and floating containers. findDockingManager stops at
 * the first level that names any manager, while findAncestor needs both a type match and this
 * manager at the same level.
 */
package com.jidesoft.docking;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;

/**
 * Finds the docking manager that a component belongs to.
 */
class DockingManagerLookup {
    /**
     * @return the manager owning the event's source: the manager of its nearest dockable frame, main panel or floating
     *         container, or null.
     */
    static DockingManager findDockingManager(AWTEvent event, boolean unused) {
        // A source that is not a Component has no parent chain, so no manager can be found for it.
        if (!(event.getSource() instanceof Component)) {
            return null;
        }
        // The source itself is checked first, then each parent up to the top.
        for (Component c = (Component) event.getSource(); c != null; c = c.getParent()) {
            DockingManager dm = owner(c);
            // A dockable frame whose manager is null does not stop the walk; its parents are tried
            // next.
            if (dm != null) {
                return dm;
            }
        }
        return null;
    }

    /**
     * Same as {@link DockingUtils#isDockingManagerAncestor(Container, DockingManager)}.
     */
    static boolean isDockingManagerAncestor(Component c, DockingManager dockingManager) {
        // A component that is not a Container never counts as inside a manager here.
        return c instanceof Container && DockingUtils.isDockingManagerAncestor((Container) c, dockingManager);
    }

    /**
     * @return the nearest ancestor of c, c included, that is an instance of the type and belongs to the manager, or
     *         null.
     */
    static Component findAncestor(DefaultDockingManager dockingManager, Class<?> type, Component c) {
        for (; c != null; c = c.getParent()) {
            // Both tests must hold for the same component, so a MainPanel of another manager is
            // passed over and the walk goes on upward.
            if (type.isInstance(c) && owner(c) == dockingManager) {
                return c;
            }
        }
        return null;
    }

    /**
     * The types are tried in order; a component of none of them gives null.
     */
    private static DockingManager owner(Component c) {
        if (c instanceof DockableFrame) {
            return ((DockableFrame) c).getDockingManager();
        }
        if (c instanceof DefaultDockingManager.MainPanel) {
            return ((DefaultDockingManager.MainPanel) c).dockingManager;
        }
        if (c instanceof FloatingContainer) {
            return ((FloatingContainer) c).getDockingManager();
        }
        return null;
    }
}
