/*
 * Decides membership by ancestry: the container lies inside the manager's main container or, for a
 * DefaultDockingManager, inside any of its floating windows.
 */
package com.jidesoft.docking;

import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Helpers about docking managers.
 */
public class DockingUtils {
    /**
     * Tells whether a container lies inside the frames of a docking manager.
     *
     * @param c              the container
     * @param dockingManager the manager
     * @return true if c is inside the manager's main container, but not that container itself, or inside one of its
     *         floating windows.
     */
    public static boolean isDockingManagerAncestor(Container c, DockingManager dockingManager) {
        Container main = dockingManager.getMainContainer();
        // A null container and the main container itself both count as outside.
        if (c == null || c == main) {
            return false;
        }
        // Example: a button nested in the main container gives true here, while the main container
        // itself already returned false above.
        if (SwingUtilities.isDescendingFrom(c, main)) {
            return true;
        }
        if (dockingManager instanceof DefaultDockingManager) {
            // Only DefaultDockingManager exposes floating windows here; other managers are judged
            // by their main container alone.
            for (Window w : ((DefaultDockingManager) dockingManager).getFloatingWindows()) {
                if (SwingUtilities.isDescendingFrom(c, w)) {
                    return true;
                }
            }
        }
        return false;
    }
}
