/*
 * Base for a component painted beside a scrolled view. The support passed in tells it the visible
 * height, and the constructor hands it two callbacks: scrolling repaints the margin, and model
 * changes relayout and repaint it. Subclasses supply only getPreferredWidth and paintMargin.
 * Sizing and painting are routed through those two methods.
 */
package com.jidesoft.margin;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A component that stands beside a scrollable view, usually as a scroll pane's row header. It does not scroll
 * itself: it paints what is beside the visible part of the view, as told by its {@link MarginSupport}.
 */
public abstract class AbstractMargin extends JComponent {
    protected MarginSupport support;

    /**
     * Creates a margin and installs the support's listeners.
     *
     * @param support the margin support of the view.
     */
    public AbstractMargin(MarginSupport support) {
        this.support = support;
        setFont(UIManager.getFont("Table.font"));
        // Callbacks are created and installed inside the constructor. A subclass overriding
        // createRepaintCallback or createModelChangedCallback therefore runs before its own fields
        // are initialized.
        support.installListeners(createRepaintCallback(), createModelChangedCallback());
    }

    /**
     * Checks if a click in the margin selects the rows it points at.
     *
     * @return true.
     */
    public boolean isClickToSelect() {
        return true;
    }

    /**
     * Creates the callback that repaints the margin when the view scrolls.
     *
     * @return a call-back interface
     */
    protected RepaintCallback createRepaintCallback() {
        return () -> repaint();
    }

    /**
     * Creates the callback that updates the margin when the model changes.
     *
     * @return a call-back interface
     */
    protected ModelChangedCallback createModelChangedCallback() {
        return e -> {
            // Revalidates before repainting because a model change can alter getPreferredWidth and
            // so the margin's layout.
            revalidate();
            repaint();
        };
    }

    /**
     * Paints the margin.
     *
     * @param g the graphics object
     */
    public abstract void paintMargin(Graphics g);

    /**
     * Gets the width the margin needs.
     *
     * @return the preferred width
     */
    public abstract int getPreferredWidth();

    @Override
    public Dimension getPreferredSize() {
        // The height is the visible height from the support, not the view's full height. Together
        // with setBounds pinning y to 0, the margin always matches the visible area.
        return new Dimension(getPreferredWidth(), support.getViewSize());
    }

    @Override
    protected void paintComponent(Graphics g) {
        paintMargin(g);
    }

    /**
     * Keeps the margin at y = 0, so a row-header viewport does not scroll it away.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, 0, width, height);
    }
}
