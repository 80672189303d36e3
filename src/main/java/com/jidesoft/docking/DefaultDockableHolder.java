/*
 * A JFrame that creates its docking manager over its own content pane at construction and disposes
 * of it together with the frame.
 */
package com.jidesoft.docking;

import javax.swing.JFrame;

/**
 * A frame whose content pane is laid out by a docking manager.
 */
public class DefaultDockableHolder extends JFrame {
    /**
     * Always false.
     */
    public static boolean skipChecks;

    private final DefaultDockingManager _dockingManager;

    /**
     * Creates a holder.
     *
     * @param title the title of the frame
     */
    public DefaultDockableHolder(String title) {
        super(title);
        _dockingManager = new DefaultDockingManager(this, getContentPane());
    }

    /**
     * @return the docking manager of the frame.
     */
    public DefaultDockingManager getDockingManager() {
        return _dockingManager;
    }

    /**
     * Disposes the docking manager, then the frame.
     */
    @Override
    public void dispose() {
        // The manager goes first, so its floating windows and global listeners are gone before the
        // frame itself is released.
        _dockingManager.dispose();
        super.dispose();
    }
}
