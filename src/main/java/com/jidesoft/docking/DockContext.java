/*
 * Plain package-visible fields that DockableFrame reads and writes directly to keep one frame's
 * layout settings. The three state constants are distinct bits: 1, 2 and 4.
 */
package com.jidesoft.docking;

import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * What a docking manager keeps of a dockable frame: its side, mode and index when the layout is reset, and its bounds
 * when floating.
 */
public class DockContext {
    /**
     * The frame is docked in a tab group.
     */
    public static final int STATE_FRAMEDOCKED = 1;
    /**
     * The frame is a tab on a side pane and slides out when the tab is clicked.
     */
    public static final int STATE_AUTOHIDE = 2;
    /**
     * The frame is in its own window.
     */
    public static final int STATE_FLOATING = 4;

    /**
     * A frame given no settings starts on the west side, in docked mode, at index 0.
     */
    int _initSide = SwingConstants.WEST;
    int _initMode = STATE_FRAMEDOCKED;
    int _initIndex;
    /**
     * Null until some code sets it; it stays null for a frame never given floating bounds.
     */
    Rectangle _undockedBounds;
}
