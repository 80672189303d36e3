/*
 * Paints a JLabel turned a quarter turn by laying it out as if it were horizontal and then
 * rotating the graphics. The size methods swap the width and height of the content while keeping
 * the insets in place, and the minimum and maximum sizes are pinned to that size. paint builds a
 * view rectangle in the rotated frame and runs the standard label layout there. It then rotates a
 * copy of the graphics and draws the text, with the icon either rotated or upright at its mapped
 * centre.
 */
package com.jidesoft.plaf.xerto;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A label UI that paints the text turned a quarter turn, so that it reads from top to bottom (clockwise) or from
 * bottom to top. The preferred size is the horizontal one turned, the insets left as they are.
 */
public class VerticalLabelUI extends BasicLabelUI {
    /**
     * Protected, so subclasses can read or change the direction; paint reads it on every call.
     */
    protected boolean clockwise;
    private boolean _rotateIcon;

    /**
     * Creates a vertical label UI.
     *
     * @param clockwise true to read from top to bottom, false to read from bottom to top
     */
    public VerticalLabelUI(boolean clockwise) {
        this.clockwise = clockwise;
    }

    /**
     * Sets whether the icon is turned with the text. When it is not, it is painted upright where the turned layout
     * puts it.
     *
     * @param rotateIcon true to turn the icon
     */
    public void setRotateIcon(boolean rotateIcon) {
        _rotateIcon = rotateIcon;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        Insets in = c.getInsets();
        // Example: a preferred size of 60x20 with insets of 2 all round gives content of 56x16,
        // returned as 16+4 wide by 56+4 tall, that is 20x60.
        int textWidth = size.width - in.left - in.right;
        int textHeight = size.height - in.top - in.bottom;
        return new Dimension(textHeight + in.left + in.right, textWidth + in.top + in.bottom);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        // Minimum and maximum both equal the turned preferred size, so the UI reports no range to
        // grow or shrink in.
        return getPreferredSize(c);
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        return getPreferredSize(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        // Nothing is painted when both are absent; an empty non-null text still goes through
        // layout.
        if (icon == null && text == null) {
            return;
        }
        int w = c.getWidth();
        int h = c.getHeight();
        Insets in = c.getInsets();
        // The view is in rotated coordinates: its width is the label's height and its height is
        // the label's width, less the insets. The origin uses the insets that end up at the
        // rotated top-left corner (top and right when clockwise, bottom and left otherwise).
        Rectangle viewR = clockwise
                ? new Rectangle(in.top, in.right, h - in.top - in.bottom, w - in.left - in.right)
                : new Rectangle(in.bottom, in.left, h - in.top - in.bottom, w - in.left - in.right);
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        FontMetrics fm = c.getFontMetrics(c.getFont());
        String clipped = layoutCL(label, fm, text, icon, viewR, iconR, textR);

        Graphics2D g2 = (Graphics2D) g.create();
        // Clockwise translates to the right edge and rotates by +90 degrees, so rotated (x, y)
        // lands at device (w - y, x). Counter-clockwise translates to the bottom and rotates by
        // -90 degrees, mapping (x, y) to (y, h - x).
        if (clockwise) {
            g2.translate(w, 0);
            g2.rotate(Math.PI / 2);
        }
        else {
            g2.translate(0, h);
            g2.rotate(-Math.PI / 2);
        }
        if (icon != null && _rotateIcon) {
            icon.paintIcon(c, g2, iconR.x, iconR.y);
        }
        else if (icon != null) {
            // Maps the icon rectangle's centre with the same formulas, so the upright icon sits
            // where the turned layout placed it. Example: clockwise with w 20, a centre of (10, 5)
            // becomes device (15, 10).
            int cx = iconR.x + iconR.width / 2;
            int cy = iconR.y + iconR.height / 2;
            int x = clockwise ? w - cy : cy;
            int y = clockwise ? cx : h - cx;
            // Drawn on the original g, not the rotated g2, so the icon stays upright.
            icon.paintIcon(c, g, x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2);
        }
        if (text != null) {
            // layoutCL gives the top of the text box; the text is drawn at its baseline, one
            // ascent lower.
            int textY = textR.y + fm.getAscent();
            if (label.isEnabled()) {
                paintEnabledText(label, g2, clipped, textR.x, textY);
            }
            else {
                paintDisabledText(label, g2, clipped, textR.x, textY);
            }
        }
        // Disposes only the copy; the caller's graphics keep their transform.
        g2.dispose();
    }
}
