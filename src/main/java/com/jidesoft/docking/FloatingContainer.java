package com.jidesoft.docking;

import java.awt.Container;

/**
 * A window that holds floating dockable frames.
 */
public interface FloatingContainer {
    /**
     * @return the container that holds the frames.
     */
    Container getContentPane();

    /**
     * @return the manager of the frames.
     */
    DockingManager getDockingManager();
}
