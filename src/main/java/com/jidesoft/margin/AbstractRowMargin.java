package com.jidesoft.margin;

import com.jidesoft.utils.SortedList;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ToolTipManager;

/**
 * A implementation of AbstractMargin for row based components like JTable, JList.
 */
public abstract class AbstractRowMargin extends AbstractMargin implements MouseListener, MouseMotionListener {

    /**
     * Kept sorted by ascending layer once created. It stays null until the first painter is added.
     */
    protected List<RowMarginPainter> rowMarginPainters;

    /**
     * Row under the last mouse press, or -1 when no press is in progress. Drags are ignored while
     * it is -1.
     */
    private int pressRow = -1;
    /**
     * Row set by a ctrl-click as the fixed end of a shift-click range, or -1 when no anchor is
     * set.
     */
    private int anchorRow = -1;

    /**
     * Constructs a new row based margin.
     *
     * @param rowMarginSupport the row-based support
     */
    public AbstractRowMargin(RowMarginSupport rowMarginSupport) {
        super(rowMarginSupport);

        // Register for events
        ToolTipManager.sharedInstance().registerComponent(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public void paintMargin(Graphics graphics) {
        // Works on a copy so that the composite set for the disabled state does not leak into the
        // caller's graphics.
        Graphics2D g2d = (Graphics2D) graphics.create();

        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, getWidth(), getHeight());

        final int fontHeight = getFontMetrics(getFont()).getHeight();

        // Determine the range of lines that need to be redrawn based on
        // the visible part of the view
        int lineFrom = ((RowMarginSupport) support).positionToRow(0);
        int maxLine = ((RowMarginSupport) support).getRowCount();
        // Stops after the background fill when the top of the view maps to no valid row, for
        // example on an empty model.
        if (lineFrom == -1 || lineFrom >= maxLine) {
            g2d.dispose();
            return;
        }

        // Takes one row past the row at the bottom edge so a partly visible last row is still
        // painted. This is clamped to the final row.
        int lineTo = ((RowMarginSupport) support).positionToRow(support.getViewSize());
        if (lineTo == -1 || lineTo >= maxLine)
            lineTo = maxLine - 1;
        else {
            lineTo++;
        }

        int w = getPreferredSize().width;

        boolean enabled = isEnabled();

        // A disabled margin paints everything at half opacity.
        if (!enabled)
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

        try {
            Rectangle rect = new Rectangle(0, 0, w, fontHeight);

            // Compensate for text insets
            Insets insets = getInsets();
            rect.x += insets.left;
            rect.width -= insets.left + insets.right;

            final List<RowMarginPainter> rowMarginPainters = getRowMarginPainters();
            for (int line = lineFrom; line <= lineTo; line++) {
                int y = ((RowMarginSupport) support).rowToPosition(line);
                y++;
                rect.y = y;
                rect.height = ((RowMarginSupport) support).getRowHeight(line);
                // Rows without cell bounds report a height of -1 and are skipped.
                if (rect.height <= 0) {
                    continue;
                }
                // Skips rows that lie entirely above the visible top.
                if (y + rect.height < 0) {
                    continue;
                }
                rect.y += insets.top;

                // Painters below layer 1000 draw beneath the margin's own row content. The
                // remaining painters draw on top of it, starting from the returned index.
                int painterIndex = paintPainters(rowMarginPainters, g2d, rect, line);

                paintRowMargin(g2d, rect, line);

                paintPaintersFrom(rowMarginPainters, painterIndex, g2d, rect, line);
            }
        }
        catch (Exception exception) {
            // Any exception ends painting for the remaining rows. The row range and the exception
            // are logged.
            System.err.println("Error repainting line range {" + lineFrom + "," + lineTo + "}:");
            exception.printStackTrace();
        }

        g2d.dispose();
    }

    /**
     * Paints the painters below layer 1000 and returns the index of the first painter not painted.
     */
    private int paintPainters(List<RowMarginPainter> rowMarginPainters, Graphics g, Rectangle rect, int line) {
        int i = 0;
        if (rowMarginPainters != null) {
            for (; i < rowMarginPainters.size(); i++) {
                RowMarginPainter painter = rowMarginPainters.get(i);
                // Relies on the list being sorted by layer, so the first painter at layer 1000 or
                // above ends the lower group.
                if (painter.getLayer() >= 1000) {
                    break;
                }
                painter.paintRowMargin(g, (RowMarginSupport) support, rect, line);
            }
        }
        return i;
    }

    private void paintPaintersFrom(List<RowMarginPainter> rowMarginPainters, int i, Graphics g, Rectangle rect, int line) {
        if (rowMarginPainters == null) {
            return;
        }
        for (; i < rowMarginPainters.size(); i++) {
            RowMarginPainter painter = rowMarginPainters.get(i);
            painter.paintRowMargin(g, (RowMarginSupport) support, rect, line);
        }
    }

    /**
     * Adds an row margin painter to the margin.
     *
     * @param painter the specified painter.
     */
    public void addRowMarginPainter(final RowMarginPainter painter) {
        if (rowMarginPainters == null) {
            // Painters with equal layers compare as equal, so layer alone decides the paint order.
            rowMarginPainters = new SortedList<RowMarginPainter>(new ArrayList<RowMarginPainter>(), new Comparator<RowMarginPainter>() {
                public int compare(RowMarginPainter o1, RowMarginPainter o2) {
                    int layer1 = o1.getLayer();
                    int layer2 = o2.getLayer();
                    return layer1 < layer2 ? -1 : layer1 > layer2 ? 1 : 0;
                }
            });
        }
        rowMarginPainters.add(painter);
    }

    /**
     * Removes a row margin painter from the margin.
     *
     * @param painter the specified painter.
     */
    public void removeRowMarginPainter(RowMarginPainter painter) {
        if (rowMarginPainters == null) {
            return;
        }
        rowMarginPainters.remove(painter);
    }

    /**
     * Gets the row margin painters.
     *
     * @return the row margin painters.
     */
    protected List<RowMarginPainter> getRowMarginPainters() {
        return rowMarginPainters;
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        String toolTip = getToolTipText(event);
        if (toolTip == null) {
            return null;
        }

        final int lineHeight = getFontMetrics(getFont()).getHeight();
        // Snaps the tooltip to the font-height band under the pointer. With a height of 16 and y =
        // 37, the band is 2 and the tip is centred at y = 40.
        int y = event.getPoint().y / lineHeight;
        // Places the tooltip just to the right of the margin's preferred width.
        int x = getPreferredSize().width + 6;         // XXX: Use Look&Feel attribute
        return new Point(x, y * lineHeight + lineHeight / 2);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int row = ((RowMarginSupport) support).positionToRow(event.getY());
        return getToolTipText(row);
    }

    /**
     * Paint one line of this margin.
     *
     * @param g    the graphics object
     * @param rect the Rectangle containing this component's bounds
     * @param row  the zero based line number
     */
    public abstract void paintRowMargin(Graphics g, Rectangle rect, int row);

    /**
     * Gets the tool tip text for the specified line.
     *
     * @param row the zero based line number
     * @return the tool tip text of the specified line
     */
    public abstract String getToolTipText(int row);

    public void mouseClicked(MouseEvent e) {
        int y = e.getPoint().y;

        int row = ((RowMarginSupport) support).positionToRow(y);
        if (row < 0) {
            return;
        }
        // Ignores clicks that map to a row past the last visible one. There is no such row when the
        // view ends above the bottom of the visible area.
        int lastRow = ((RowMarginSupport) support).positionToRow(support.getViewSize());
        if (lastRow >= 0 && row > lastRow) {
            return;
        }

        // Ctrl-click without shift sets the anchor row
        if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
            if ((e.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
                anchorRow = row;
                return;
            }
        }
        if (anchorRow < 0) {
            return;
        }

        if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
            return;
        }
        if ((e.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
            return;
        }

        // With anchor 3 and a click on 7, or the reverse, begin is 3 and end is 7, both included.
        int begin = Math.max(Math.min(row, anchorRow), 0);
        int end = Math.max(row, anchorRow);
        ((RowMarginSupport) support).scrollTo(begin, end, isClickToSelect());
    }

    /**
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent e) {
        // A press moves to a single row. It is -1 when the view has no row there, and then nothing
        // happens.
        pressRow = ((RowMarginSupport) support).positionToRow(e.getPoint().y);
        if (pressRow < 0) {
            return;
        }
        ((RowMarginSupport) support).scrollTo(pressRow, pressRow, isClickToSelect());
    }

    /**
     * {@inheritDoc}
     */
    public void mouseReleased(MouseEvent e) {
        pressRow = -1;
    }

    /**
     * {@inheritDoc}
     */
    public void mouseEntered(MouseEvent e) {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited(MouseEvent e) {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void mouseDragged(MouseEvent e) {
        if (pressRow < 0) {
            return;
        }
        // Dragging drops the anchor, so the next shift-click needs a new ctrl-click first.
        anchorRow = -1;
        int row = ((RowMarginSupport) support).positionToRow(e.getPoint().y);
        int begin = pressRow;
        // Clamps the drag end to row 0 when the pointer maps to no row.
        int end = Math.max(0, row);
        ((RowMarginSupport) support).scrollTo(begin, end, isClickToSelect());
    }

    /**
     * {@inheritDoc}
     */
    public void mouseMoved(MouseEvent e) {
        // do nothing
    }
}
