/*
 * Exercises GroupTableHeader over a DefaultGroupTableModel that wraps a FilterableTableModel of
 * three rows. header() builds the table and header, optionally right to left, and layout() sizes
 * the header to 400 px wide at its preferred height. paint() renders a component offscreen.
 * hintSpan() and painted() detect drawing by comparing pixels with the header's group area
 * foreground and background colours. Only the drop-down test shows a frame, so dispose() checks it
 * for null.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class GroupTableHeaderTest {
    private JFrame frame;
    private JTable table;
    private DefaultGroupTableModel group;
    private DefaultTableModel data;

    private GroupTableHeader header(GroupTableHeader header, boolean rtl) {
        // Grouping by Kind gives group x with rows B and A and group y with row A.
        data = new DefaultTableModel(new Object[][]{{"A", "y", 1}, {"B", "x", 2}, {"A", "x", 3}}, new Object[]{"Name", "Kind", "Qty"});
        group = new DefaultGroupTableModel(new FilterableTableModel(data));
        table = new JTable(group);
        // Passing null installs a plain GroupTableHeader on the table's column model; otherwise
        // the given header is used.
        table.setTableHeader(header == null ? new GroupTableHeader(table.getColumnModel()) : header);
        if (rtl) {
            table.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        return layout();
    }

    private GroupTableHeader layout() {
        GroupTableHeader h = (GroupTableHeader) table.getTableHeader();
        // A fixed 400 px width makes the x positions in the assertions predictable.
        h.setSize(400, h.getPreferredSize().height);
        return h;
    }

    private static BufferedImage paint(JComponent c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    private static int actualHeight(GroupTableHeader h) {
        // The height of the column header row alone, without the group area above it.
        return ((BasicGroupTableHeaderUIDelegate) ((BasicCellStyleTableHeaderUI) h.getUI()).getHeaderUIDelegate()).getActualHeaderHeight();
    }

    /** The x range of the pixels painted in the hint's color in the group area, or null. */
    private static int[] hintSpan(GroupTableHeader h, BufferedImage image) {
        int[] span = null;
        for (int x = 0; x < image.getWidth(); x++) {
            // Only scans the group area, the rows above getActualHeaderY().
            for (int y = 0; y < h.getActualHeaderY(); y++) {
                if (image.getRGB(x, y) == h.getGroupAreaForeground().getRGB()) {
                    // x only grows in the outer loop, so span[0] stays the leftmost match and
                    // span[1] becomes the rightmost.
                    span = span == null ? new int[]{x, x} : new int[]{span[0], x};
                }
            }
        }
        return span;
    }

    private static boolean painted(GroupTableHeader h, BufferedImage image, Rectangle r) {
        for (int x = r.x; x < r.x + r.width; x++) {
            for (int y = r.y; y < r.y + r.height; y++) {
                // Returns true on the first pixel that differs from the group area background; the
                // rectangle must lie inside the image.
                if (image.getRGB(x, y) != h.getGroupAreaBackground().getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    @After
    public void dispose() {
        if (frame != null) {
            frame.dispose();
        }
    }

    @Test
    public void groupingShowsTheGroupCellsAboveTheColumnHeaders() {
        GroupTableHeader h = header(null, false);
        int plain = actualHeight(h);
        // Without grouped columns the preferred height is 2 × (plain + 8); with plain = 20 that is
        // 56.
        assertEquals(2 * (plain + 8), h.getPreferredSize().height);
        assertNotNull("the hint is drawn", hintSpan(h, paint(h)));

        group.setGroupColumns(1);
        h = layout();
        BufferedImage image = paint(h);
        // Kind moves into the group area, so three columns become two.
        assertEquals(2, table.getColumnCount());
        // The group area now takes one cell row plus 8 px, followed by the plain column row.
        assertEquals(plain + 8 + plain, h.getPreferredSize().height);
        assertEquals(plain + 8, h.getHeaderRect(0).y);
        Rectangle kind = h.getGroupedHeaderRect(0);
        // The first group cell is inset 4 px from the header's top-left corner.
        assertEquals(new Point(4, 4), kind.getLocation());
        assertTrue("the cell is painted", painted(h, image, kind));
        // Nothing is painted to the right of the cell, so the hint is no longer drawn.
        assertFalse(painted(h, image, new Rectangle(kind.x + kind.width + 1, kind.y, 100, kind.height)));

        group.setGroupColumns(1, 0);
        h = layout();
        image = paint(h);
        Rectangle name = h.getGroupedHeaderRect(1);
        // Each further grouped column is placed 8 px right of the previous cell and 8 px lower.
        assertEquals(new Rectangle(kind.x + kind.width + 8, kind.y + 8, name.width, plain), name);
        assertEquals(plain + 8 + plain + 8, h.getPreferredSize().height);
        // The pixel 6 px left of the first cell's right edge, just below it, lies on the gray line
        // that links the cells.
        assertEquals("connection line", Color.GRAY.getRGB(), image.getRGB(kind.x + kind.width - 6, kind.y + kind.height + 1));
        assertEquals(1, h.groupedColumnAtPoint(new Point(name.x + 1, name.y + 1)));
        // (10, 2) is inside the group area, where columnAtPoint finds no column.
        assertEquals("no column under the group area", -1, h.columnAtPoint(new Point(10, 2)));
    }

    @Test
    public void groupModelGroupsRowsHidesColumnsAndTellsOfRegrouping() {
        header(null, false);
        List<TableModelEvent> events = new ArrayList<>();
        group.addTableModelListener(events::add);
        group.setGroupColumns(1);
        assertTrue(events.get(0) instanceof CompoundTableModelEvent);
        // HEADER_ROW as the first row marks a structure change; isOriginalChanged is false because
        // only the grouping changed.
        assertEquals(TableModelEvent.HEADER_ROW, events.get(0).getFirstRow());
        assertFalse(((CompoundTableModelEvent) events.get(0)).isOriginalChanged());
        // With Kind removed, column 1 is Qty.
        assertEquals("Qty", group.getColumnName(1));
        Object[] rows = new Object[group.getRowCount()];
        for (int row = 0; row < rows.length; row++) {
            rows[row] = group.getValueAt(row, 0) + "/" + group.getValueAt(row, 1);
        }
        // Each group row holds its Kind value in column 0 and null in column 1, followed by its
        // member rows; group x comes before y.
        assertArrayEquals(new Object[]{"x/null", "B/2", "A/3", "y/null", "A/1"}, rows);
        // Actual column 1 (Kind) has no column in the group model, while actual column 2 (Qty) is
        // group column 1.
        assertEquals(-1, TableModelWrapperUtils.getColumnAt(group, group.getActualModel(), 1));
        assertEquals(1, TableModelWrapperUtils.getColumnAt(group, group.getActualModel(), 2));
        assertEquals(2, TableModelWrapperUtils.getActualColumnAt(group, 1));

        data.addRow(new Object[]{"C", "z", 4});
        // The new kind z adds a group row and its member row: 5 + 2 = 7.
        assertEquals(7, group.getRowCount());
        data.addColumn("Note");
        // A column added to the data is reported as a change of the original model.
        assertTrue(((CompoundTableModelEvent) events.get(events.size() - 1)).isOriginalChanged());
        // Name, Qty and Note.
        assertEquals(3, group.getColumnCount());
    }

    @Test
    public void dropDownOfAGroupCellListsItsValuesUnderTheCellAndFilters() {
        GroupTableHeader h = header(null, false);
        h.setAutoFilterEnabled(true);
        group.setGroupColumns(1);
        frame = new JFrame();
        frame.add(new JScrollPane(table));
        frame.setBounds(300, 100, 400, 300);
        frame.setVisible(true);
        paint(h);
        Rectangle cell = h.getGroupedHeaderRect(0);
        // 5 px inside the cell's right edge, where the drop-down area of a group cell lies.
        Point strip = new Point(cell.x + cell.width - 5, cell.y + 5);
        h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_MOVED, 0, 0, strip.x, strip.y, 0, false));
        assertEquals(0, h.getClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex"));
        assertEquals(0, h.getRollOverGroupColumn());
        BasicGroupTableHeaderUIDelegate d = (BasicGroupTableHeaderUIDelegate) ((BasicCellStyleTableHeaderUI) h.getUI()).getHeaderUIDelegate();
        assertFalse(d.isPointInGroupHeader(new Point(cell.x + 5, strip.y)));

        h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, 0, strip.x, strip.y, 1, false, MouseEvent.BUTTON1));
        assertTrue(d.filterPopup.isVisible());
        assertEquals(-2, d.groupColumnIndex);
        JList list = ((com.jidesoft.combobox.ListChooserPanel) ((BorderLayout) d.popupComponent.getLayout()).getLayoutComponent(BorderLayout.CENTER)).getList();
        // Index 0 is (All); the values follow in the group model's order, so x comes first.
        assertEquals("the group model's order", "x", list.getModel().getElementAt(1));
        Point screenCell = new Point(cell.x + cell.width, cell.y + cell.height);
        SwingUtilities.convertPointToScreen(screenCell, h);
        Point popup = d.filterPopup.getLocationOnScreen();
        // The popup's top-right corner sits at the cell's bottom-right corner on screen, so it
        // opens under the cell and aligned to its right edge.
        assertEquals(screenCell, new Point(popup.x + d.filterPopup.getWidth(), popup.y));

        Rectangle x = list.getCellBounds(1, 1);
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, x.x + 5, x.y + 2, 1, false, MouseEvent.BUTTON1));
        // Picking x leaves the group row x and its rows B and A.
        assertEquals("group x and its two rows", 3, table.getRowCount());
    }

    @Test
    public void rightToLeftHintAndFillStayInsideTheHeaderAndANoTableHeaderPaints() {
        GroupTableHeader h = header(null, true);
        int[] span = hintSpan(h, paint(h));
        // Right to left, the hint ends between x = 381 and x = 395, inside the 400 px header.
        assertTrue(span[1] <= 395 && span[1] > 380);

        GroupTableHeader uneven = new GroupTableHeader(new JTable(1, 1).getColumnModel()) {
            @Override
            public Insets getMargin() {
                // Unequal insets (10 left, 2 right) show which margin a right-to-left layout uses.
                return new Insets(4, 10, 4, 2);
            }
        };
        h = header(uneven, true);
        group.setGroupColumns(1);
        h = layout();
        BufferedImage image = paint(h);
        Rectangle cell = h.getGroupedHeaderRect(0);
        // Right to left, the cell ends at 400 − 2 = 398, against the right inset.
        assertEquals(398, cell.x + cell.width);
        // x = 5 lies inside the 10 px left margin, which keeps the header background as the cells
        // do.
        assertEquals("the fill leaves the left margin as the cells do", h.getBackground().getRGB(), image.getRGB(5, h.getActualHeaderY() - 5));

        // This header is never given a table; painting it must not throw.
        GroupTableHeader alone = new GroupTableHeader(new JTable(1, 2).getColumnModel());
        alone.setSize(200, 30);
        paint(alone);
    }
}
