package com.jidesoft.docking;

import java.awt.AWTEvent;
import java.awt.Container;

import javax.swing.event.MouseInputListener;

/**
 * A docking manager: it lays out the dockable frames of one container and takes part in the handling of the
 * application's mouse and focus events.
 */
public interface DockingManager {
    /**
     * @return the container whose frames this manager lays out.
     */
    Container getMainContainer();

    /**
     * Handles a mouse or focus event of the application.
     *
     * @param event the event
     * @return true if the event must be consumed.
     */
    boolean handleEvent(AWTEvent event);

    /**
     * @return true while a frame is being dragged.
     */
    boolean isDragging();

    /**
     * @return the mouse listener of the drag in progress, or null.
     */
    MouseInputListener getActiveMouseInputListener();
}
