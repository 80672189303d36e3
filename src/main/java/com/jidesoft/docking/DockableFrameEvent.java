/*
 * An AWT event whose source is the dockable frame and whose id is one of two constants;
 * DockableFrame.fireDockableFrameEvent builds it and delivers it to the frame's listeners.
 */
package com.jidesoft.docking;

import java.awt.AWTEvent;

/**
 * Tells that a dockable frame was shown or hidden.
 */
public class DockableFrameEvent extends AWTEvent {
    /**
     * The frame became visible: its tab was selected or it slid out.
     */
    public static final int DOCKABLE_FRAME_SHOWN = 4009;
    /**
     * The frame stopped being visible.
     */
    public static final int DOCKABLE_FRAME_HIDDEN = 4010;

    /**
     * Creates an event.
     *
     * @param frame the frame
     * @param id    the id
     */
    public DockableFrameEvent(DockableFrame frame, int id) {
        // The frame becomes the event source, which listeners read back with getSource.
        super(frame, id);
    }
}
