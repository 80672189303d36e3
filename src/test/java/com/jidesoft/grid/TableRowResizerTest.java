/*
 * Drives row resizing by sending mouse events on the event thread to a table shown in a frame.
 * dragBorder presses on a row's last pixel, drags 10 px down and releases. The tests check the
 * resize cursor, that the resizer takes the press from the table, and how JideTable's row
 * resizable and various-heights settings decide which rows change. tearDown disposes the frame
 * that show creates, so every test calls show first.
 */
package com.jidesoft.grid;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

public class TableRowResizerTest {
    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    private void show(JTable table) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(new JScrollPane(table));
            frame.setSize(300, 300);
            frame.setVisible(true);
        });
    }

    private static void mouse(JTable t, int id, int y) throws Exception {
        // Press and drag carry button 1 down; x is always 20, inside column 0.
        int mods = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        SwingUtilities.invokeAndWait(() -> t.dispatchEvent(
                new MouseEvent(t, id, System.currentTimeMillis(), mods, 20, y, 1, false, MouseEvent.BUTTON1)));
    }

    /** Drags the bottom border of a row 10 pixels down. */
    private static void dragBorder(JTable t, int row) throws Exception {
        // The last pixel of the row, its bottom border.
        int y = t.getCellRect(row, 0, true).y + t.getRowHeight(row) - 1;
        mouse(t, MouseEvent.MOUSE_PRESSED, y);
        mouse(t, MouseEvent.MOUSE_DRAGGED, y + 10);
        mouse(t, MouseEvent.MOUSE_RELEASED, y + 10);
    }

    @Test
    public void draggingARowBorderSetsThatRowsHeight() throws Exception {
        JTable table = new JTable(10, 2);
        show(table);
        TableRowResizer resizer = new TableRowResizer(table);
        // With the default 16 px rows, y 47 is row 2's last pixel (32 to 47) and y 40 its middle.
        mouse(table, MouseEvent.MOUSE_MOVED, 47);
        assertEquals(Cursor.N_RESIZE_CURSOR, table.getCursor().getType());
        mouse(table, MouseEvent.MOUSE_MOVED, 40);
        assertNotEquals(Cursor.N_RESIZE_CURSOR, table.getCursor().getType());

        mouse(table, MouseEvent.MOUSE_PRESSED, 47);
        assertTrue(resizer.isResizing());
        mouse(table, MouseEvent.MOUSE_DRAGGED, 57);
        mouse(table, MouseEvent.MOUSE_RELEASED, 57);
        assertFalse(resizer.isResizing());
        // 16 + 10 = 26 for the dragged row only.
        assertEquals(26, table.getRowHeight(2));
        assertEquals(16, table.getRowHeight(3));
        assertEquals(-1, table.getSelectedRow()); // the table did not see the press
    }

    @Test
    public void jideTableRowResizingFollowsItsRowHeightSettings() throws Exception {
        JideTable table = new JideTable();
        table.setModel(new DefaultTableModel(40, 2));
        show(table);
        table.setRowResizable(true);
        // With various heights off, resizing one row sets every row to the new height.
        table.setVariousRowHeights(false);
        SwingUtilities.invokeAndWait(() -> ((JViewport) table.getParent()).setViewPosition(new Point(0, 300)));
        dragBorder(table, 20);
        for (int row = 0; row < 40; row++) {
            // 16 + 10 = 26 for all 40 rows.
            assertEquals(26, table.getRowHeight(row));
        }
        // row 20 stays where it was on screen, though that is past the end of the table's old height
        assertEquals(20, TableUtils.getViewPositionForRow(table, 20));

        table.setVariousRowHeights(true);
        // With various heights on, only row 5 grows, from 26 to 36.
        dragBorder(table, 5);
        assertEquals(36, table.getRowHeight(5));
        assertEquals(26, table.getRowHeight(4));

        table.setRowResizable(false);
        // With row resizing off the drag changes nothing.
        dragBorder(table, 5);
        assertEquals(36, table.getRowHeight(5));
    }
}
