/*
 * Tests RowNumberMargin used as the row header of a JScrollPane beside a table, list, tree or text
 * area. It checks where the numbers are drawn, the tooltips, how the width grows with the row
 * count, row selection by mouse, and the layered order of row painters. `show` builds and displays
 * each setup on the event thread and disposes the previous frame. `edt` runs work there
 * synchronously, and `idle` drains events queued as a result. Numbers are found in painted or
 * captured images by their dark red ink and must be right-aligned.
 */
package com.jidesoft.margin;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.function.Function;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

public class RowNumberMarginTest {
    /**
     * Only the frame most recently shown by `show` is kept, and `tearDown` disposes it after each
     * test.
     */
    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** Shows the view in a scroll pane whose row header is a row-number margin, as a user sets it up. */
    private RowNumberMargin show(JComponent view, Function<JScrollPane, RowMarginSupport> support) throws Exception {
        // The whole component tree is built on the event thread. The support factory receives the
        // scroll pane, so the margin's support is bound to it before the margin exists.
        RowNumberMargin margin = edt(() -> {
            if (frame != null) {
                frame.dispose();
            }
            JScrollPane sp = new JScrollPane(view);
            RowNumberMargin m = new RowNumberMargin(support.apply(sp));
            sp.setRowHeaderView(m);
            frame = new JFrame();
            frame.add(sp);
            frame.setSize(300, 240);
            frame.setVisible(true);
            return m;
        });
        // Flushes the layout and paint events that showing the frame queued, so the margin has its
        // final size before it is used.
        idle();
        return margin;
    }

    /**
     * A checked exception from the call is wrapped in a RuntimeException, which `invokeAndWait`
     * reports to the caller as an InvocationTargetException.
     */
    private static <T> T edt(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked") T t = (T) r[0];
        return t;
    }

    /**
     * Each empty `invokeAndWait` returns only after everything queued before it has run. Three
     * rounds also let events that those events queued run as well.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /**
     * Paints the margin into an image of its current size, off screen. The margin must already
     * have a non-zero width and height.
     */
    private static BufferedImage paint(AbstractMargin m) throws Exception {
        return edt(() -> {
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            m.paint(g);
            g.dispose();
            return img;
        });
    }

    /** Leftmost x of the dark red number ink between y0 (included) and y1, or -1. */
    private static int inkLeft(BufferedImage img, int y0, int y1) {
        // The outer loop is over x, so the first match is the leftmost ink column. Only rows
        // between y0 and y1 that also lie inside the image are searched.
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = Math.max(0, y0); y < Math.min(y1, img.getHeight()); y++) {
                Color c = new Color(img.getRGB(x, y));
                // Ink counts as dark red when red is above 90 and both green and blue are below
                // 60.
                if (c.getRed() > 90 && c.getGreen() < 60 && c.getBlue() < 60) {
                    return x;
                }
            }
        }
        return -1;
    }

    /** Asserts that number n is drawn right-aligned in the band of the margin. */
    private static void assertNumber(RowNumberMargin m, BufferedImage img, String n, Rectangle band) {
        // Right alignment means the number's left edge lies at the width minus the right inset
        // minus the string width. The check allows 2 px either way and uses the number as the
        // failure message. Only the band's y and height are used.
        int expected = m.getWidth() - m.getInsets().right - m.getFontMetrics(m.getFont()).stringWidth(n);
        assertEquals(n, expected, inkLeft(img, band.y, band.y + band.height), 2);
    }

    private static void mouse(JComponent c, int id, int y, int modifiers) throws Exception {
        edt(() -> {
            // `dispatchEvent` delivers the event to the margin's listeners at once, at x = 5, with
            // one click and button 1.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, 5, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    private static void click(JComponent c, int y, int modifiers) throws Exception {
        // Like a real click, only the press carries BUTTON1_DOWN_MASK. The release and click carry
        // just the caller's modifiers.
        mouse(c, MouseEvent.MOUSE_PRESSED, y, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        mouse(c, MouseEvent.MOUSE_RELEASED, y, modifiers);
        mouse(c, MouseEvent.MOUSE_CLICKED, y, modifiers);
    }

    @Test
    public void tableMarginNumbersVisibleRowsAndFollowsScrollingAndModel() throws Exception {
        JTable table = new JTable(new DefaultTableModel(120, 2));
        RowNumberMargin m = show(table, sp -> new TableRowMarginSupport(table, sp));
        m.setShowTooltip(true);
        // Table rows are 16 px high, so y = 1520 puts row 95 at the top. The first number drawn is
        // therefore "96", and "100" is drawn at 4 × 16 = 64.
        int y = edt(() -> {
            ((JViewport) table.getParent()).setViewPosition(new Point(0, 1520));
            return m.getY();
        });
        assertEquals(0, y); // it stays beside the visible rows instead of scrolling away
        Robot robot = new Robot();
        robot.waitForIdle();
        // A real screen capture checks what was actually drawn after the scroll, not just a fresh
        // paint.
        BufferedImage img = robot.createScreenCapture(new Rectangle(m.getLocationOnScreen(), m.getSize()));
        assertNumber(m, img, "96", new Rectangle(0, 0, 0, 16));
        assertNumber(m, img, "100", new Rectangle(0, 64, 0, 16));
        // y = 20 falls in the second visible row (16 to 31), which is row 96, so its tooltip is
        // "97".
        assertEquals("97", m.getToolTipText(new MouseEvent(m, MouseEvent.MOUSE_MOVED, 0, 0, 5, 20, 0, false)));

        // Replacing the table's model with one of 99 rows shows the margin follows a model swap.
        // Its width then fits two-digit numbers.
        DefaultTableModel model = new DefaultTableModel(99, 2);
        edt(() -> {
            table.setModel(model);
            return null;
        });
        idle();
        int narrow = m.getWidth();
        edt(() -> {
            // Going from 99 to 100 rows adds a digit, so the margin must widen to its new
            // preferred width.
            model.addRow(new Object[2]);
            return null;
        });
        idle();
        assertEquals(100, m.lastRowCount);
        assertTrue(m.getWidth() > narrow);
        assertEquals(m.getPreferredWidth(), m.getWidth());

        // rows numbered in descending order: the margin fits the largest number, drawn on top
        RowNumberMargin descending = edt(() -> new RowNumberMargin(new TableRowMarginSupport(table, new JScrollPane()) {
            @Override
            public int visualRowToActualRow(int row) {
                return getRowCount() - 1 - row;
            }
        }));
        assertEquals(m.getPreferredWidth(), descending.getPreferredWidth());
    }

    @Test
    public void listTreeAndTextAreaMarginsNumberTheirRowsWithoutErrors() throws Exception {
        JList<String> list = new JList<>(new String[]{"a", "b", "c", "d", "e"});
        JTree tree = new JTree(); // 4 rows, shorter than the viewport, rows of varying height
        JTextArea area = new JTextArea("a\nb\nc\nd");
        // Exceptions thrown on the event thread are by default printed to System.err. Capturing it
        // lets the test require that showing and painting the three margins printed nothing. The
        // original stream is put back in `finally`.
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors));
        try {
            RowNumberMargin m = show(list, sp -> new ListRowMarginSupport(list, sp));
            assertNumber(m, paint(m), "3", list.getCellBounds(2, 2));
            m = show(tree, sp -> new TreeRowMarginSupport(tree, sp));
            assertNumber(m, paint(m), "3", tree.getRowBounds(2));
            m = show(area, sp -> new TextAreaRowMarginSupport(area, sp));
            int line = area.getFontMetrics(area.getFont()).getHeight();
            assertNumber(m, paint(m), "3", new Rectangle(0, 2 * line, 0, line));
        }
        finally {
            System.setErr(err);
        }
        assertEquals("", errors.toString());
    }

    @Test
    public void pressDragAndCtrlThenShiftClickSelectRows() throws Exception {
        JTable table = new JTable(5, 2); // shorter than its viewport
        RowNumberMargin m = show(table, sp -> new TableRowMarginSupport(table, sp));
        // With 16 px rows, y = 21 is row 1 and y = 53 is row 3. Pressing on one and dragging to
        // the other selects rows 1 to 3.
        mouse(m, MouseEvent.MOUSE_PRESSED, 16 + 5, InputEvent.BUTTON1_DOWN_MASK);
        mouse(m, MouseEvent.MOUSE_DRAGGED, 3 * 16 + 5, InputEvent.BUTTON1_DOWN_MASK);
        mouse(m, MouseEvent.MOUSE_RELEASED, 3 * 16 + 5, 0);
        assertArrayEquals(new int[]{1, 2, 3}, table.getSelectedRows());
        // Ctrl-clicking row 0 makes it the anchor. Shift-clicking row 2 then selects 0 to 2 and
        // drops row 3, giving {0, 1, 2}.
        click(m, 5, InputEvent.CTRL_DOWN_MASK);
        click(m, 2 * 16 + 5, InputEvent.SHIFT_DOWN_MASK);
        assertArrayEquals(new int[]{0, 1, 2}, table.getSelectedRows());

        JList<Integer> list = new JList<>(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        m = show(list, sp -> new ListRowMarginSupport(list, sp));
        // Ctrl-clicking item 2 and then shift-clicking item 9 selects the range 2 to 9 in the
        // list.
        click(m, list.getCellBounds(2, 2).y + 2, InputEvent.CTRL_DOWN_MASK);
        click(m, list.getCellBounds(9, 9).y + 2, InputEvent.SHIFT_DOWN_MASK);
        assertArrayEquals(new int[]{2, 3, 4, 5, 6, 7, 8, 9}, list.getSelectedIndices());

        JTextArea area = new JTextArea("a\nb\nc\nd");
        m = show(area, sp -> new TextAreaRowMarginSupport(area, sp));
        int line = area.getFontMetrics(area.getFont()).getHeight();
        mouse(m, MouseEvent.MOUSE_PRESSED, line + 2, InputEvent.BUTTON1_DOWN_MASK);
        mouse(m, MouseEvent.MOUSE_DRAGGED, 2 * line + 2, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals("b\nc\n", area.getSelectedText());

        JList<String> empty = new JList<>();
        m = show(empty, sp -> new ListRowMarginSupport(empty, sp));
        // A click on a margin beside an empty list must leave the selection empty and fail
        // nowhere.
        click(m, 5, 0);
        assertTrue(empty.isSelectionEmpty());
    }

    /**
     * Returns a painter at the given layer. It fills a size × size square at the top-left of the
     * row rectangle, or the whole rectangle when size is 0.
     */
    private static RowMarginPainter fill(int layer, Color color, int size) {
        return new RowMarginPainter() {
            public int getLayer() {
                return layer;
            }

            public void paintRowMargin(Graphics g, RowMarginSupport support, Rectangle rect, int row) {
                g.setColor(color);
                g.fillRect(rect.x, rect.y, size > 0 ? size : rect.width, size > 0 ? size : rect.height);
            }
        };
    }

    @Test
    public void paintersPaintUnderTheNumberBelowLayer1000AndOverItFrom1000() throws Exception {
        JTable table = new JTable(5, 2);
        RowNumberMargin m = show(table, sp -> new TableRowMarginSupport(table, sp));
        // Layer 1500 is at or above 1000, so the green square is painted over the number. Both
        // layer-500 painters are painted under it.
        RowMarginPainter over = fill(1500, Color.GREEN, 2);
        m.addRowMarginPainter(over);
        m.addRowMarginPainter(fill(500, Color.BLUE, 0));
        m.addRowMarginPainter(fill(500, Color.YELLOW, 4)); // same layer: painted after the blue one
        BufferedImage img = paint(m);
        int x = m.getInsets().left;
        // At y = 1: x is inside the 2 px green square, and x + 3 is outside it but inside the 4 px
        // yellow one. y = 14 is below both squares, where only the blue full-row fill shows.
        assertEquals(Color.GREEN.getRGB(), img.getRGB(x, 1));
        assertEquals(Color.YELLOW.getRGB(), img.getRGB(x + 3, 1));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(x, 14));
        assertNumber(m, img, "1", new Rectangle(0, 0, 0, 16));

        // With the green painter removed, the yellow square shows at the spot green covered.
        m.removeRowMarginPainter(over);
        assertEquals(Color.YELLOW.getRGB(), paint(m).getRGB(x, 1));
    }
}
