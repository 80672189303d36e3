/*
 * Finds the screen a rectangle mostly lies on and keeps popups inside it. containsInScreenBounds
 * asks getContainingScreenBounds for that screen's bounds without insets, then clamps the
 * rectangle into them.
 */
package com.jidesoft.utils;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Screen geometry for placing popups.
 */
public class PortingUtils {
    /**
     * Gets the bounds of the screen that holds the most of a rectangle, the first screen if it holds none.
     *
     * @param rect          the rectangle, in screen coordinates
     * @param excludeInsets true to leave out the screen's insets, such as a task bar
     * @return the bounds of the screen.
     */
    public static Rectangle getContainingScreenBounds(Rectangle rect, boolean excludeInsets) {
        GraphicsConfiguration best = null;
        // Starting below zero lets the first screen win even when no screen overlaps the
        // rectangle. The strict > keeps the earlier screen on a tie.
        long bestArea = -1;
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration configuration = device.getDefaultConfiguration();
            Rectangle common = configuration.getBounds().intersection(rect);
            // Rectangles that do not overlap give an intersection with negative width and height,
            // whose product could be positive, so an empty one counts as 0. Using long keeps large
            // areas from overflowing int.
            long area = common.isEmpty() ? 0 : (long) common.width * common.height;
            if (area > bestArea) {
                bestArea = area;
                best = configuration;
            }
        }
        Rectangle bounds = best.getBounds();
        if (excludeInsets) {
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(best);
            bounds.x += insets.left;
            bounds.y += insets.top;
            bounds.width -= insets.left + insets.right;
            bounds.height -= insets.top + insets.bottom;
        }
        return bounds;
    }

    /**
     * Moves a rectangle into the screen that holds it, less the screen's insets, keeping its size.
     *
     * @param invoker the component the rectangle belongs to; the screen is found from the rectangle itself
     * @param rect    the rectangle, in screen coordinates
     * @return the moved rectangle.
     */
    public static Rectangle containsInScreenBounds(Component invoker, Rectangle rect) {
        Rectangle bounds = getContainingScreenBounds(rect, true);
        Rectangle result = new Rectangle(rect);
        // Clamps x into [left, right - width]. On a screen from 0 to 1920, x 1800 with width 300
        // gives min(1800, 1620) = 1620. If the rectangle is wider than the screen, max wins and it
        // sits at the left edge.
        result.x = Math.max(bounds.x, Math.min(result.x, bounds.x + bounds.width - result.width));
        result.y = Math.max(bounds.y, Math.min(result.y, bounds.y + bounds.height - result.height));
        return result;
    }
}
