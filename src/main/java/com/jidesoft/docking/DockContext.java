package com.jidesoft.docking;

import java.awt.Rectangle;

/**
 * Where a dockable frame starts and where it is now: its side, mode and index when the layout is reset, its current
 * mode and its bounds when floating.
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

    int _initSide = javax.swing.SwingConstants.WEST;
    int _initMode = STATE_FRAMEDOCKED;
    int _initIndex;
    int _currentMode = STATE_FRAMEDOCKED;
    Rectangle _undockedBounds;

    /**
     * @return the side the frame docks to on a reset: SwingConstants NORTH, SOUTH, EAST or WEST.
     */
    public int getInitSide() {
        return _initSide;
    }

    /**
     * @return the mode the frame takes on a reset.
     */
    public int getInitMode() {
        return _initMode;
    }

    /**
     * @return the position of the frame among the frames of its side on a reset.
     */
    public int getInitIndex() {
        return _initIndex;
    }

    /**
     * @return the mode the frame is in now.
     */
    public int getCurrentMode() {
        return _currentMode;
    }

    /**
     * @return the screen bounds of the frame when floating, or null.
     */
    public Rectangle getUndockedBounds() {
        return _undockedBounds;
    }
}
