package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.PeriodHeaderPainter;
import com.jidesoft.scale.Period;
import com.jidesoft.scale.PeriodConverter;
import com.jidesoft.scale.ScaleArea;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextLayout;

import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;

/**
 * Basic PeriodHeader painter.
 */
public class BasicPeriodHeaderPainter extends AbstractPeriodPainter implements PeriodHeaderPainter, UIResource {

    /**
     * Shared by all instances and reused on every call, so painting must stay on one thread.
     */
    private static final Rectangle viewRect = new Rectangle();

    private static final Rectangle iconRect = new Rectangle();

    private static final Rectangle textRect = new Rectangle();

    private static final long serialVersionUID = -7082121210792722404L;

    /**
     * Creates an instance.
     */
    public BasicPeriodHeaderPainter() {
        super(BasicScaleAreaUI.MIN_PERIOD_WIDTH);
    }

    public void paintPeriodHeaders(ScaleArea<Object> area, Graphics g) {
        paintPeriods(area, (Graphics2D) g, area.getVisiblePeriods());
    }

    /**
     * Paints the header of a period. The text comes from the period converter and is empty
     * unless both the start and the end are given.
     *
     * @param area  the area to paint.
     * @param g     Graphics2D used by the paint methods.
     * @param period  the period that owns the area to paint.
     * @param start    Object representing the start of the period
     * @param end   Object representing the end of the period.
     * @param left  left-most pixel.
     * @param top   top-most pixel.
     * @param right right-most pixel.
     * @param bottom    bottom-most pixel.
     */
    @Override
    protected void paintPeriodHeader(ScaleArea<Object> area, Graphics2D g, Period period, Object start, Object end, int left, int top, int right, int bottom) {
        PeriodConverter converter = area.getPeriodConverter(period);

        String text = "";
        // Without both ends the text stays empty, but the border lines are still drawn.
        if (start != null && end != null) {
            text = converter.getText(start, end);
        }
        paintLabel(area, g, text, left, top, right, bottom);
    }

    /**
     * Draws the left and bottom border lines of the header and its text, kept inside the visible area where possible.
     */
    protected void paintLabel(ScaleArea<Object> area, Graphics2D g, String text, int left, int top, int right, int bottom) {
        Rectangle visibleRect = area.getVisibleRect();
        int lineLeft = left;
        int lineRight = right;
        int lineTop = top;
        // Bottom minus one keeps the line on the last pixel row inside the header.
        int lineBottom = bottom - 1;
        // The bottom line stops at the visible right edge, even when the period runs past it.
        lineRight = Math.min(visibleRect.x + visibleRect.width, lineRight) - 1;

        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(lineLeft, lineTop, lineLeft, lineBottom);
        g.drawLine(lineLeft, lineBottom, lineRight, lineBottom);
        if (text == null || text.isEmpty()) {
            return;
        }

        TextLayout textLayout = new TextLayout(text, g.getFont(), g.getFontRenderContext());

        // Four pixels of padding, two per side, matching the x + 2 offset when drawing.
        int textWidth = (int) textLayout.getBounds().getWidth() + 4;
        int visibleRight = visibleRect.x + visibleRect.width;
        int centerOffset = (visibleRect.width - textWidth) / 2;
        // horizontal position depends on which sides of the period are cut off by the visible area
        int x = left;
        if (left < visibleRect.x) {
            if (right > visibleRight) {
                x = visibleRect.x + centerOffset;
            }
            else if (right - left >= visibleRect.width) {
                x = right - centerOffset - textWidth;
            }
            else {
                x = left + (right - left - textWidth) / 2;
            }
        }
        else {
            if (right > visibleRight) {
                if (right - left >= visibleRect.width) {
                    x = left + centerOffset;
                }
                else {
                    x = left + (right - left - textWidth) / 2;
                }
            }
            else if (right - left > textWidth) {
                x = left + (right - left - textWidth) / 2;
            }
        }
        // Pulls the text back into view without crossing the period's right edge (min) or left
        // edge (max).
        if (x < visibleRect.x) {
            x = Math.min(visibleRect.x, right - textWidth);
        }
        else if (x + textWidth > visibleRight) {
            x = Math.max(left, visibleRight - textWidth);
        }
        int textHeight = (int) (textLayout.getBounds().getHeight() + 4);
        // Baseline for vertically centred text; with top 0, bottom 20 and text height 14, y is 17
        // and drawing happens at 15.
        int y = bottom - (bottom - top - textHeight) / 2;

        viewRect.x = 2;
        viewRect.y = 2;
        viewRect.width = right - left - 4;
        viewRect.height = bottom - top - 4;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        // Only the returned string is used; it may be shortened to fit the period width minus 4,
        // while the position stays x and y.
        String clippedText = SwingUtilities.layoutCompoundLabel(area, g.getFontMetrics(), text, null, SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.CENTER, viewRect, iconRect, textRect, 0);
        g.setColor(Color.BLACK);
        g.drawString(clippedText, x + 2, y - 2);
    }
}
