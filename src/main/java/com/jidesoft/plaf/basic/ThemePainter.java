package com.jidesoft.plaf.basic;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Paints the parts of the components that follow the look and feel's theme. The painter in use is the UIDefaults
 * value "Theme.painter".
 */
public interface ThemePainter {
    /**
     * Paints a separator of a tool bar or command bar.
     *
     * @param c           the separator
     * @param g           the graphics
     * @param rect        the area to paint
     * @param orientation the orientation of the separator, HORIZONTAL when it sits in a horizontal bar
     * @param state       the state of the separator
     */
    void paintToolBarSeparator(JComponent c, Graphics g, Rectangle rect, int orientation, int state);

    /**
     * Paints a separator of a status bar.
     *
     * @param c           the separator
     * @param g           the graphics
     * @param rect        the area to paint
     * @param orientation the orientation of the separator, HORIZONTAL when it sits in a horizontal bar
     * @param state       the state of the separator
     */
    void paintStatusBarSeparator(JComponent c, Graphics g, Rectangle rect, int orientation, int state);
}
