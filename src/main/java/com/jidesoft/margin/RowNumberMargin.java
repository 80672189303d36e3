package com.jidesoft.margin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;

/**
 * Margin for displaying row numbers.
 */
public class RowNumberMargin extends AbstractRowMargin {

    /**
     * Static, so it is shared by all instances.
     */
    private static Color numberColor = new Color(128, 0, 0);        // XXX: make customizable
    private boolean showTooltip = false;


    public RowNumberMargin(RowMarginSupport support) {
        super(support);
        setForeground(numberColor);
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        lastRowCount = support.getRowCount();
    }

    @Override
    public void paintRowMargin(Graphics g, Rectangle rect, int line) {
        // Maps the visual row to the model row so that numbers follow model order. A result of -1
        // means there is no model row, and nothing is drawn.
        final int row = ((RowMarginSupport) support).visualRowToActualRow(line);
        if (row == -1) {
            return;
        }
        String number = "" + (row + 1);

        // Right-justified number in the column
        g.setColor(getForeground());
        g.setFont(getFont());
        // Right-aligns the number and centres its baseline. With height 20, ascent 12 and descent
        // 4, the baseline is at top + 14, before the adjustment and the -1.
        g.drawString(number
                , rect.x + rect.width - getFontMetrics(getFont()).stringWidth(number)
                , rect.y + (rect.height
                + getFontMetrics(getFont()).getAscent()
                - getFontMetrics(getFont()).getDescent()) / 2
                + ((RowMarginSupport)
                support).getBaselineAdjustment() - 1);

    }

    @Override
    public String getToolTipText(int line) {
        if (!isShowTooltip()) {
            return null;
        }
        line = ((RowMarginSupport) support).visualRowToActualRow(line);
        if (line >= 0) {
            return "" + (line + 1);
        }
        else {
            return null;
        }
    }

    /**
     * Gets the current preferred width of this margin.
     * <p>The width depends on the maximal row number printed and its font metrics.
     *
     * @return the preferred width
     */
    public int getPreferredWidth() {
        // The width is sized to the largest one-based number drawn, which need not be the last
        // visual row's when the rows are sorted or filtered.
        int maxLineNumber = 0;
        for (int row = 0; row < ((RowMarginSupport) support).getRowCount(); row++) {
            maxLineNumber = Math.max(maxLineNumber, ((RowMarginSupport) support).visualRowToActualRow(row) + 1);
        }
        String s = String.valueOf(maxLineNumber);
        Insets i = getInsets();
        return i.left + i.right + getFontMetrics(getFont()).stringWidth(s);
    }

    public boolean isShowTooltip() {
        return showTooltip;
    }

    public void setShowTooltip(boolean showTooltip) {
        this.showTooltip = showTooltip;
    }

    transient int lastRowCount = -1;

    /**
     * Creates the callback that updates the margin when the model changes.
     *
     * @return a call-back interface
     */
    @Override
    protected ModelChangedCallback createModelChangedCallback() {
        return new ModelChangedCallback() {
            public void modelChanged(Object e) {
                final int rowCount = ((RowMarginSupport) support).getRowCount();
                if (lastRowCount == -1) {
                    revalidate(); // recalc preferred width
                    repaint();
                }
                else if (rowCount != lastRowCount) {
                    // Width is recalculated only when the digit count changes, as in 99 to 100
                    // where floor(log10) goes from 1 to 2. log10(0) is negative infinity, which
                    // casts to Integer.MIN_VALUE, so moving to or from 0 rows also counts as a
                    // change.
                    int currLog10 = (int) Math.log10(rowCount);
                    int prevLog10 = (int) Math.log10(lastRowCount);
                    if (currLog10 != prevLog10) {
                        revalidate(); // recalc preferred width
                        repaint();
                    }
                }
                // Remembered on every event so that the next event compares against the latest
                // count.
                lastRowCount = rowCount;
            }
        };
    }

}
