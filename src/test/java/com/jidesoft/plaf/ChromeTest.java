/*
 * Tests the look-and-feel-dependent parts: separator size and painting, the collapsible pane's
 * title label, and the popup menu that gets too tall. Separators read their thickness from
 * UIManager keys and draw a line across the middle that turns with the orientation. The
 * collapsible pane swaps its title label to VerticalLabelUI when sliding west or east. Installed
 * as the popup UI, WindowsJidePopupMenuUI wraps an overlong menu in a scroll pane. UIManager
 * entries changed by a test are restored in `finally`.
 */
package com.jidesoft.plaf;

import static org.junit.Assert.*;

import com.jidesoft.action.CommandBarSeparator;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.windows.WindowsJidePopupMenuUI;
import com.jidesoft.plaf.xerto.VerticalLabelUI;
import com.jidesoft.status.StatusBarSeparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Separators, the collapsible pane's title and the scrolling popup menu. The popup test needs a display (Xvfb).
 */
public class ChromeTest {
    @Test
    public void separatorsTakeThicknessFromLookAndFeelAndPaintByOrientation() {
        // A status bar separator is built before the gap is saved, so the value restored is the
        // one present after construction.
        new StatusBarSeparator(SwingConstants.HORIZONTAL);
        Object gap = UIManager.get("StatusBar.gap");
        UIManager.put("CommandBar.separatorSize", 7);
        UIManager.put("StatusBar.gap", 3);
        try {
            // A horizontal command bar separator prefers the CommandBar.separatorSize width with
            // zero height. A vertical status bar separator prefers the StatusBar.gap height.
            assertEquals(new Dimension(7, 0), new CommandBarSeparator(SwingConstants.HORIZONTAL).getPreferredSize());
            assertEquals(new Dimension(0, 3), new StatusBarSeparator(SwingConstants.VERTICAL).getPreferredSize());
        }
        finally {
            UIManager.put("CommandBar.separatorSize", 5);
            UIManager.put("StatusBar.gap", gap);
        }
        // The one-element array lets the anonymous subclass count repaint calls.
        int[] repaints = {0};
        CommandBarSeparator separator = new CommandBarSeparator(SwingConstants.HORIZONTAL) {
            @Override
            public void repaint(long tm, int x, int y, int width, int height) {
                repaints[0]++;
            }
        };
        // A separator in a horizontal bar is a vertical line in the middle, one in a vertical bar a horizontal line.
        assertEquals(Color.WHITE, pixel(separator, 9, 1));
        // On the white 10 × 10 ground, x = 9 stays white, while x = 4 near the middle carries the
        // line.
        assertNotEquals(Color.WHITE, pixel(separator, 4, 1));
        repaints[0] = 0;
        separator.setOrientation(SwingConstants.VERTICAL);
        // Changing the orientation asks for exactly one repaint.
        assertEquals(1, repaints[0]);
        assertNotEquals(Color.WHITE, pixel(separator, 1, 4));
        assertNotEquals(Color.WHITE, pixel(new StatusBarSeparator(SwingConstants.VERTICAL), 1, 4));
    }

    @Test
    public void collapsiblePaneSlidingWestOrEastShowsVerticalTitle() {
        // The title label used to throw in its constructor.
        CollapsiblePane pane = new CollapsiblePane("Tasks");
        // The first JLabel found inside the pane is taken as its title label.
        JLabel label = find(pane, JLabel.class);
        assertEquals("Tasks", label.getText());
        assertFalse(label.getUI() instanceof VerticalLabelUI);
        for (int direction : new int[]{SwingConstants.WEST, SwingConstants.EAST}) {
            pane.setSlidingDirection(direction);
            // Sliding west or east switches the label to VerticalLabelUI and makes it taller than
            // wide. Sliding north switches it back.
            assertTrue(label.getUI() instanceof VerticalLabelUI);
            Dimension size = label.getPreferredSize();
            assertTrue(size.height > size.width);
        }
        pane.setSlidingDirection(SwingConstants.NORTH);
        assertFalse(label.getUI() instanceof VerticalLabelUI);
    }

    @Test
    public void popupMenuTallerThanScreenScrolls() throws Exception {
        Object ui = UIManager.get("PopupMenuUI");
        // The custom UI applies to popup menus created after this point, such as `tall`.
        UIManager.put("PopupMenuUI", WindowsJidePopupMenuUI.class.getName());
        JFrame frame = new JFrame();
        JPopupMenu tall = menu(80);
        // The one-element array carries the scroll pane out of the event-thread runnable.
        JScrollPane[] scrollPane = new JScrollPane[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.setSize(200, 200);
                frame.setVisible(true);
                tall.show(frame.getContentPane(), 10, 10);
                scrollPane[0] = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, tall);
                assertNotNull(scrollPane[0]);
                // The 80-item menu, shown in a 200 px frame, is put inside a scroll pane shorter
                // than the menu's preferred height.
                assertTrue(scrollPane[0].getHeight() < tall.getPreferredSize().height);
            });
            // A wheel turn over the menu scrolls it and leaves it open.
            Robot robot = new Robot();
            // Waits until the popup is on screen before reading its location and moving the mouse
            // over it.
            robot.waitForIdle();
            Point p = scrollPane[0].getLocationOnScreen();
            robot.mouseMove(p.x + 10, p.y + 100);
            robot.mouseWheel(3);
            robot.waitForIdle();
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(tall.isVisible());
                assertTrue(scrollPane[0].getVerticalScrollBar().getValue() > 0);
                tall.setVisible(false);
                JPopupMenu small = menu(3);
                small.show(frame.getContentPane(), 10, 10);
                assertTrue(small.isShowing());
                // A three-item menu fits, so it is shown without a surrounding scroll pane.
                assertNull(SwingUtilities.getAncestorOfClass(JScrollPane.class, small));
                small.setVisible(false);
            });
        }
        finally {
            UIManager.put("PopupMenuUI", ui);
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private static JPopupMenu menu(int items) {
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < items; i++) {
            menu.add("Item " + i);
        }
        return menu;
    }

    private static Color pixel(JComponent c, int x, int y) {
        // Paints the component at 10 × 10 over white and returns one pixel, so any color other
        // than white is the component's own ink.
        c.setSize(10, 10);
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 10, 10);
        c.paint(g);
        g.dispose();
        return new Color(image.getRGB(x, y));
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            // Depth-first in component order, returning the first match or null. A matching
            // container is returned without searching its children.
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
