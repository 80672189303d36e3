/*
 * Draws toolbar and status bar separators the same way: a shadow line with a highlight line beside
 * it, centred in the given rectangle. The colours are read from UIManager on every paint.
 */
package com.jidesoft.plaf.basic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The theme painter of the basic look and feel: separators are etched lines across the middle of their area.
 */
public class BasicPainter implements ThemePainter {
    public void paintToolBarSeparator(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        paintEtchedLine(g, rect, orientation);
    }

    public void paintStatusBarSeparator(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        paintEtchedLine(g, rect, orientation);
    }

    private void paintEtchedLine(Graphics g, Rectangle rect, int orientation) {
        Color shadow = UIManager.getColor("controlShadow");
        Color highlight = UIManager.getColor("controlLtHighlight");
        // A HORIZONTAL separator splits a horizontal bar, so its lines run vertically: for x 10
        // and width 6 they fall at x 12 and 13.
        if (orientation == SwingConstants.HORIZONTAL) {
            int x = rect.x + rect.width / 2 - 1;
            g.setColor(shadow);
            g.drawLine(x, rect.y, x, rect.y + rect.height - 1);
            g.setColor(highlight);
            g.drawLine(x + 1, rect.y, x + 1, rect.y + rect.height - 1);
        }
        else {
            // Otherwise the lines run horizontally, centred the same way in the rectangle's
            // height.
            int y = rect.y + rect.height / 2 - 1;
            g.setColor(shadow);
            g.drawLine(rect.x, y, rect.x + rect.width - 1, y);
            g.setColor(highlight);
            g.drawLine(rect.x, y + 1, rect.x + rect.width - 1, y + 1);
        }
    }
}
