/*
 * Paints its own text instead of JLabel's. The text is split into lines at "\n" and, when
 * wrapping, between words. Each line is drawn run by run in the font, colour and underline of the
 * style range that covers it. getPreferredSize and paintComponent share wrapWidth, layoutLines and
 * textWidth, but the preferred size wraps at the preferred width or row count, while painting
 * wraps at the actual width. Each setter calls revalidate, so layout asks for a new size.
 */
package com.jidesoft.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label whose text has styled runs (bold, italic, underlined, coloured) and that can wrap its text into
 * several lines. {@link StyledLabelBuilder} creates one from markup. {@link #getText()} is the plain text, with
 * line breaks as "\n".
 */
public class StyledLabel extends JLabel {
    /**
     * Each entry is {start, end exclusive, Font style bits, underline 1 or 0}. _colors holds the
     * run colour at the same index, or null for the foreground.
     */
    private final List<int[]> _styles = new ArrayList<>();
    private final List<Color> _colors = new ArrayList<>();
    private boolean _lineWrap;
    private int _rows;
    private int _maxRows;
    private int _minRows;
    private int _preferredWidth;

    /**
     * Creates a label with plain text.
     *
     * @param text the text
     */
    public StyledLabel(String text) {
        super(text);
    }

    /**
     * Styles a run of the text.
     *
     * @param start     the first character
     * @param length    the number of characters
     * @param fontStyle a Font style such as Font.BOLD
     * @param color     the foreground of the run, null for the label's
     * @param underline whether the run is underlined
     */
    void addStyleRange(int start, int length, int fontStyle, Color color, boolean underline) {
        // start + length is stored as an exclusive end: start 2 with length 3 covers characters 2,
        // 3 and 4.
        _styles.add(new int[]{start, start + length, fontStyle, underline ? 1 : 0});
        _colors.add(color);
    }

    public boolean isLineWrap() {
        return _lineWrap;
    }

    /**
     * @param lineWrap true to wrap the text at the preferred width, or the width of the label when it is not set
     */
    public void setLineWrap(boolean lineWrap) {
        _lineWrap = lineWrap;
        revalidate();
    }

    public int getRows() {
        return _rows;
    }

    /**
     * @param rows the number of lines the label is high at least, and the wrapped text is laid out in when no
     *             width is set
     */
    public void setRows(int rows) {
        _rows = rows;
        revalidate();
    }

    public int getMaxRows() {
        return _maxRows;
    }

    /**
     * @param maxRows the most lines shown, 0 or less for no limit
     */
    public void setMaxRows(int maxRows) {
        _maxRows = maxRows;
        revalidate();
    }

    public int getMinRows() {
        return _minRows;
    }

    /**
     * @param minRows the fewest lines the label is high, 0 or less for no limit
     */
    public void setMinRows(int minRows) {
        _minRows = minRows;
        revalidate();
    }

    public int getPreferredWidth() {
        return _preferredWidth;
    }

    /**
     * @param preferredWidth the width the wrapped label is laid out at, 0 or less for unset
     */
    public void setPreferredWidth(int preferredWidth) {
        _preferredWidth = preferredWidth;
        revalidate();
    }

    private int iconSpace() {
        Icon icon = getIcon();
        return icon == null ? 0 : icon.getIconWidth() + getIconTextGap();
    }

    private int[] styleAt(int index) {
        for (int i = _styles.size() - 1; i >= 0; i--) {
            int[] style = _styles.get(i);
            if (index >= style[0] && index < style[1]) {
                return style;
            }
        }
        return null;
    }

    private Font fontOf(int[] style) {
        Font font = getFont();
        // Style bits are added to those of the label's font: an ITALIC run in a BOLD label draws
        // BOLD and ITALIC.
        return style == null || style[2] == Font.PLAIN ? font : font.deriveFont(font.getStyle() | style[2]);
    }

    /**
     * The width of the text from start to end, each run in its own font.
     */
    private int textWidth(String text, int start, int end) {
        int width = 0;
        for (int i = start; i < end; i++) {
            // Sums the widths of single characters, each in its own font, so kerning is ignored.
            // paintRuns advances by the same sums, so measured and painted widths agree.
            width += getFontMetrics(fontOf(styleAt(i))).charWidth(text.charAt(i));
        }
        return width;
    }

    /**
     * Splits the text into lines, as {start, end} pairs, breaking at "\n" and, when wrapWidth is positive, between
     * words so each line fits that width. A word wider than the width takes a line of its own.
     */
    private List<int[]> layoutLines(String text, int wrapWidth) {
        List<int[]> lines = new ArrayList<>();
        int start = 0;
        // The <= test yields a line after a trailing "\n": "a\n" gives [0, 1] and [2, 2], and
        // empty text gives one empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            int lineStart = start;
            while (wrapWidth > 0 && textWidth(text, lineStart, end) > wrapWidth) {
                int brk = -1;
                // Keeps the last space whose prefix still fits. With one-pixel characters, "aa bb
                // cc" at width 5 breaks at 5, giving "aa bb" and "cc".
                for (int i = lineStart + 1; i < end; i++) {
                    if (text.charAt(i) == ' ' && textWidth(text, lineStart, i) <= wrapWidth) {
                        brk = i;
                    }
                }
                if (brk < 0) {
                    // No space fits, so the first word gets a line of its own. With no space left
                    // before end, the loop stops and the rest stays one overlong line.
                    brk = text.indexOf(' ', lineStart + 1);
                    if (brk < 0 || brk >= end) {
                        break;
                    }
                }
                lines.add(new int[]{lineStart, brk});
                lineStart = brk + 1;
            }
            lines.add(new int[]{lineStart, end});
            start = end + 1;
        }
        return lines;
    }

    /**
     * The width the text wraps at: the preferred width, else the label width, else (with rows set) the narrowest
     * width that fits the text into the rows; 0 means no wrapping.
     */
    private int wrapWidth(String text, int width) {
        if (!_lineWrap) {
            return 0;
        }
        Insets insets = getInsets();
        // Insets and icon come off the width. Math.max keeps at least 1, so wrapping stays on when
        // they take up all the width.
        int space = insets.left + insets.right + iconSpace();
        if (_preferredWidth > 0) {
            return Math.max(1, _preferredWidth - space);
        }
        if (width > 0) {
            return Math.max(1, width - space);
        }
        if (_rows > 0) {
            int full = textWidth(text, 0, text.length());
            // Starts at an even share of the full width and widens by half the font size until the
            // text fits the rows or one line holds it. 300 pixels in 3 rows starts at 100 and,
            // with a 12-point font, tries 106, 112 and so on.
            int w = Math.max(1, full / _rows);
            while (w < full && layoutLines(text, w).size() > _rows) {
                w += Math.max(1, getFont().getSize() / 2);
            }
            return w;
        }
        return 0;
    }

    private int visibleLines(int lineCount) {
        if (_maxRows > 0) {
            lineCount = Math.min(lineCount, _maxRows);
        }
        return lineCount;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        String text = getText() == null ? "" : getText();
        int wrap = wrapWidth(text, 0);
        List<int[]> lines = layoutLines(text, wrap);
        int width = 0;
        for (int[] line : lines) {
            width = Math.max(width, textWidth(text, line[0], line[1]));
        }
        // rows sets a floor on the line count before maxRows caps it. minRows is applied last, so
        // it wins over maxRows.
        int count = visibleLines(Math.max(lines.size(), _rows));
        if (_minRows > 0) {
            count = Math.max(count, _minRows);
        }
        Insets insets = getInsets();
        Icon icon = getIcon();
        // Every line is as high as a line of the label's font, whatever the runs' fonts. A taller
        // icon sets the height instead.
        int height = Math.max(count * getFontMetrics(getFont()).getHeight(), icon == null ? 0 : icon.getIconHeight());
        // With wrapping at a preferred width, that width is the whole width, since wrapWidth
        // already took insets and icon off it.
        width = _lineWrap && _preferredWidth > 0 ? _preferredWidth : width + iconSpace() + insets.left + insets.right;
        return new Dimension(width, height + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // super.paintComponent is not called, so the background is filled here when the label is
        // opaque.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        String text = getText() == null ? "" : getText();
        Insets insets = getInsets();
        List<int[]> lines = layoutLines(text, wrapWidth(text, getWidth()));
        int count = visibleLines(lines.size());
        int textWidth = 0;
        for (int i = 0; i < count; i++) {
            textWidth = Math.max(textWidth, textWidth(text, lines.get(i)[0], lines.get(i)[1]));
        }
        FontMetrics fm = getFontMetrics(getFont());
        int innerWidth = getWidth() - insets.left - insets.right;
        int innerHeight = getHeight() - insets.top - insets.bottom;
        boolean leftToRight = getComponentOrientation().isLeftToRight();
        int align = getHorizontalAlignment();
        // LEADING and TRAILING become LEFT or RIGHT from the component orientation, so the offsets
        // below need only three cases.
        if (align == SwingConstants.LEADING) {
            align = leftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT;
        }
        else if (align == SwingConstants.TRAILING) {
            align = leftToRight ? SwingConstants.RIGHT : SwingConstants.LEFT;
        }
        // The block is the widest visible line plus the icon, clamped to the inner width. Lines
        // hidden by maxRows do not widen it.
        int blockWidth = Math.min(innerWidth, textWidth + iconSpace());
        int x = insets.left + (align == SwingConstants.CENTER ? (innerWidth - blockWidth) / 2
                : align == SwingConstants.RIGHT ? innerWidth - blockWidth : 0);
        Icon icon = getIcon();
        if (icon != null) {
            // Left to right, the icon sits at the block's left and the text moves past it. Right
            // to left, it sits at the block's right and the text starts at x.
            int iconX = leftToRight ? x : x + blockWidth - icon.getIconWidth();
            icon.paintIcon(this, g, iconX, insets.top + (innerHeight - icon.getIconHeight()) / 2);
            if (leftToRight) {
                x += iconSpace();
            }
        }
        int textAreaWidth = blockWidth - iconSpace();
        int blockHeight = count * fm.getHeight();
        int valign = getVerticalAlignment();
        // TOP and BOTTOM pin the lines to an edge; any other value centres them.
        int y = insets.top + (valign == SwingConstants.TOP ? 0 : valign == SwingConstants.BOTTOM
                ? innerHeight - blockHeight : (innerHeight - blockHeight) / 2);
        for (int i = 0; i < count; i++) {
            int[] line = lines.get(i);
            int lineWidth = textWidth(text, line[0], line[1]);
            // Each line is aligned inside the text area. Math.max keeps a line wider than the area
            // from starting left of it.
            int lx = x + Math.max(0, align == SwingConstants.CENTER ? (textAreaWidth - lineWidth) / 2
                    : align == SwingConstants.RIGHT ? textAreaWidth - lineWidth : 0);
            paintRuns(g, text, line[0], line[1], lx, y + fm.getAscent());
            y += fm.getHeight();
        }
    }

    /**
     * Paints the characters from start to end at the baseline, one run of equal style at a time.
     */
    private void paintRuns(Graphics g, String text, int start, int end, int x, int baseline) {
        int runStart = start;
        while (runStart < end) {
            int[] style = styleAt(runStart);
            int runEnd = runStart + 1;
            // Runs end where the style array changes, compared by identity. Unstyled characters
            // all share null and form one run.
            while (runEnd < end && styleAt(runEnd) == style) {
                runEnd++;
            }
            // List.indexOf compares arrays by identity, so it finds this range's own index and
            // therefore its colour.
            Color color = style == null ? null : _colors.get(_styles.indexOf(style));
            // A disabled label draws every run in a darker shade of the background and ignores run
            // colours.
            g.setColor(!isEnabled() ? getBackground().darker() : color != null ? color : getForeground());
            g.setFont(fontOf(style));
            String run = text.substring(runStart, runEnd);
            g.drawString(run, x, baseline);
            int width = textWidth(text, runStart, runEnd);
            if (style != null && style[3] == 1) {
                // The underline lies one pixel below the baseline and spans the run's measured
                // width.
                g.drawLine(x, baseline + 1, x + width - 1, baseline + 1);
            }
            x += width;
            runStart = runEnd;
        }
    }
}
