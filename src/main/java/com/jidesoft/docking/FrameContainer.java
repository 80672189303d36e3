/*
 * A tabbed pane of dockable frames that also remembers one frame as the last shown, which package
 * code sets and reads.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideTabbedPane;

/**
 * A tab group of dockable frames.
 */
public class FrameContainer extends JideTabbedPane {
    private DockableFrame _lastFrame;

    /**
     * @return the frame of the selected tab, or null.
     */
    public DockableFrame getSelectedFrame() {
        // Tabs must hold DockableFrames, because the selected component is cast; with no selection
        // this returns null.
        return (DockableFrame) getSelectedComponent();
    }

    /**
     * @return the frame shown last.
     */
    DockableFrame getLastFrame() {
        return _lastFrame;
    }

    /**
     * Records the frame shown last.
     */
    void setLastFrame(DockableFrame frame) {
        // Stored apart from the tab selection, so it can differ from getSelectedFrame.
        _lastFrame = frame;
    }
}
