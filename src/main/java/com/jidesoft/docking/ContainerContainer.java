/*
 * A borderless JSplitPane that can draw a short row of dots along the middle of its divider.
 * resetToDefault builds one for each docked side, and the gripper flag is read on every paint.
 */
package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * A split pane of the docking layout, holding tab groups, the workspace or other splits. With the gripper on, dots
 * mark its divider.
 */
public class ContainerContainer extends JSplitPane {
    private boolean _showGripper;

    /**
     * Creates a split.
     *
     * @param orientation JSplitPane.HORIZONTAL_SPLIT or VERTICAL_SPLIT
     * @param left        the left or top component
     * @param right       the right or bottom component
     */
    public ContainerContainer(int orientation, Component left, Component right) {
        super(orientation, left, right);
        setBorder(null);
    }

    /**
     * @return true if the divider shows a gripper.
     */
    public boolean isShowGripper() {
        return _showGripper;
    }

    /**
     * @param showGripper true to mark the divider with a gripper
     */
    public void setShowGripper(boolean showGripper) {
        _showGripper = showGripper;
        // The repaint makes the dots appear or vanish at once.
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        // The dots are drawn after super.paint, so they lie over the divider.
        super.paint(g);
        if (_showGripper) {
            g.setColor(UIManager.getColor("controlShadow"));
            int size = getDividerSize();
            int loc = getDividerLocation();
            boolean horizontal = getOrientation() == HORIZONTAL_SPLIT;
            int length = horizontal ? getHeight() : getWidth();
            // Draws six 2x2 dots, 4 pixels apart, centred on the split's length. A height of 100
            // gives dots at 40, 44, and so on up to 60, each placed across the divider's middle at
            // loc + size / 2 - 1.
            for (int i = length / 2 - 10; i <= length / 2 + 10; i += 4) {
                if (horizontal) {
                    g.fillRect(loc + size / 2 - 1, i, 2, 2);
                }
                else {
                    g.fillRect(i, loc + size / 2 - 1, 2, 2);
                }
            }
        }
    }
}
