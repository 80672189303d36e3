package com.jidesoft.docking;

import java.util.EventListener;

/**
 * Hears the events of a dockable frame.
 */
public interface DockableFrameListener extends EventListener {
    /**
     * A frame was shown or hidden; the event's id says which.
     *
     * @param e the event
     */
    void dockableFrameChanged(DockableFrameEvent e);
}
