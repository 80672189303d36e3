/*
 * Lays out a title pane and a content pane in a BorderLayout. The title pane is placed on the side
 * opposite the sliding direction, and is moved whenever that direction changes. Callers add their
 * components to getContentPane. The title, direction and rotate-icon flag are plain fields.
 * Setters fire property changes so the title pane or other listeners can react.
 */
package com.jidesoft.pane;

import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A pane with a title pane beside its content. The content slides out in the sliding direction, so the title pane sits
 * on the opposite side; on the west or east side its title reads vertically.
 */
public class CollapsiblePane extends JPanel implements SwingConstants {
    private String _title;
    /**
     * Defaults to SOUTH, which puts the title pane on the north side.
     */
    private int _slidingDirection = SOUTH;
    private boolean _rotateIcon;
    private final BasicCollapsiblePaneTitlePane _titlePane;
    /**
     * Always in CENTER, so it takes whatever space the title pane leaves.
     */
    private final JPanel _contentPane = new JPanel(new BorderLayout());

    /**
     * Creates a collapsible pane that slides south.
     *
     * @param title the title
     */
    public CollapsiblePane(String title) {
        super(new BorderLayout());
        _title = title;
        _titlePane = new BasicCollapsiblePaneTitlePane(this);
        add(_contentPane, BorderLayout.CENTER);
        // Runs after the content pane is added, so the title pane starts on the side that matches
        // the default direction.
        placeTitlePane();
    }

    /**
     * Gets the title.
     *
     * @return the title.
     */
    public String getTitle() {
        return _title;
    }

    /**
     * Gets the container that holds the content.
     *
     * @return the content pane.
     */
    public Container getContentPane() {
        return _contentPane;
    }

    /**
     * Gets the direction in which the content slides out.
     *
     * @return NORTH, SOUTH, WEST or EAST.
     */
    public int getSlidingDirection() {
        return _slidingDirection;
    }

    /**
     * Sets the direction in which the content slides out and fires a property change named "slidingDirection".
     *
     * @param slidingDirection NORTH, SOUTH, WEST or EAST
     */
    public void setSlidingDirection(int slidingDirection) {
        int old = _slidingDirection;
        _slidingDirection = slidingDirection;
        // Moves the title pane before firing, so listeners already see the new layout.
        placeTitlePane();
        firePropertyChange("slidingDirection", old, slidingDirection);
    }

    /**
     * Checks if the title icon turns with a vertical title.
     *
     * @return true if the icon is rotated.
     */
    public boolean isRotateIcon() {
        return _rotateIcon;
    }

    /**
     * Sets whether the title icon turns with a vertical title, and fires a property change named "rotateIcon".
     *
     * @param rotateIcon true to rotate the icon
     */
    public void setRotateIcon(boolean rotateIcon) {
        boolean old = _rotateIcon;
        _rotateIcon = rotateIcon;
        // Only fires the change; nothing is relaid here, unlike setSlidingDirection.
        firePropertyChange("rotateIcon", old, rotateIcon);
    }

    private void placeTitlePane() {
        // NORTH puts the title SOUTH, WEST puts it EAST and EAST puts it WEST. SOUTH and any other
        // value fall through to NORTH.
        String side = _slidingDirection == NORTH ? BorderLayout.SOUTH : _slidingDirection == WEST ? BorderLayout.EAST
                : _slidingDirection == EAST ? BorderLayout.WEST : BorderLayout.NORTH;
        // Removes the title pane before re-adding it under the new constraint; removing is
        // harmless when it is not yet added.
        remove(_titlePane);
        add(_titlePane, side);
        // Revalidates because the constraint change alone does not relayout the panel.
        revalidate();
    }
}
