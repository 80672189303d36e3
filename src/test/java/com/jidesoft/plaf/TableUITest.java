/*
 * Checks that the JIDE table and header UIs behave like the Swing ones they extend, without
 * showing a window. A table with BasicJideTableUI is painted into an offscreen image and compared
 * pixel for pixel with one using BasicTableUI: first plain, then with a dragged column, then right
 * to left. The other tests send synthetic mouse events straight to the components. They then
 * assert on selection, sort order, rollover column and column width. The helpers table(), pixels()
 * and dragColumn() build identical fixtures, so any pixel difference can only come from the
 * installed UI.
 */
package com.jidesoft.plaf;

import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.plaf.basic.BasicJideTableUI;
import com.jidesoft.plaf.basic.BasicNavigableTableUI;
import com.jidesoft.plaf.windows.WindowsCellStyleTableHeaderUI;
import com.jidesoft.plaf.windows.WindowsSortableTableHeaderUI;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import static org.junit.Assert.*;

public class TableUITest {
    private static JTable table() {
        JTable table = new JTable(new DefaultTableModel(new Object[][]{{1, "a", 2.5}, {2, "b", 3.5}, {3, "c", 4.5}}, new Object[]{"N", "S", "D"}));
        // The scroll pane gives the table a viewport parent during painting; the pane itself is
        // not kept.
        new JScrollPane(table);
        // With the default 75 px columns and 16 px rows, three columns by three rows fill exactly
        // 225 by 48, the size of the image in pixels().
        table.setSize(225, 48);
        return table;
    }

    private static int[] pixels(JTable table) {
        BufferedImage image = new BufferedImage(225, 48, BufferedImage.TYPE_INT_RGB);
        // A new TYPE_INT_RGB image starts all black, so both tables start from the same background
        // and only painted content can differ.
        table.paint(image.getGraphics());
        // With a scan size of 225 the pixels come back row by row, 225 × 48 = 10800 ints.
        return image.getRGB(0, 0, 225, 48, null, 0, 225);
    }

    private static void dragColumn(JTable table) {
        // Marking column 1 as dragged and offsetting it by 20 px makes the UI take its
        // dragged-column painting path without a real mouse drag.
        table.getTableHeader().setDraggedColumn(table.getColumnModel().getColumn(1));
        table.getTableHeader().setDraggedDistance(20);
    }

    @Test
    public void jideTableUIPaintsAsBasicTableUI() {
        JTable basic = table();
        basic.setUI(new BasicTableUI());
        JTable jide = table();
        jide.setUI(new BasicJideTableUI());
        // Arrays.equals fails on a single differing pixel.
        assertTrue(Arrays.equals(pixels(basic), pixels(jide)));
        dragColumn(basic);
        dragColumn(jide);
        assertTrue(Arrays.equals(pixels(basic), pixels(jide)));
        basic.applyComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
        jide.applyComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
        assertTrue(Arrays.equals(pixels(basic), pixels(jide)));
        assertTrue(new SortableTable().getUI() instanceof BasicJideTableUI);
    }

    @Test
    public void navigableTableUISelectsOnClick() {
        JTable table = table();
        table.setUI(new BasicNavigableTableUI());
        // With 75 px columns and 16 px rows, x = 100 falls in column 1 (75 to 149) and y = 20 in
        // row 1 (16 to 31), hence the expected selection 1, 1.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 20, 1, false, MouseEvent.BUTTON1));
        assertEquals(1, table.getSelectedRow());
        assertEquals(1, table.getSelectedColumn());
    }

    @Test
    public void windowsHeaderUIsWorkOnTheStandIn() {
        // Rows have one value but there are two column names, so the model pads column "M" with
        // nulls; column "N" holds 2 then 1.
        SortableTable table = new SortableTable(new DefaultTableModel(new Object[][]{{2}, {1}}, new Object[]{"N", "M"}));
        JTableHeader header = table.getTableHeader();
        header.setUI(new WindowsSortableTableHeaderUI());
        // 150 px is two default 75 px columns.
        header.setSize(150, header.getPreferredSize().height);
        // The click at x = 30 is on column 0 and sorts it, so the smaller value 1 moves to row 0.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 5, 1, false, MouseEvent.BUTTON1));
        assertEquals(1, table.getValueAt(0, 0));
        assertFalse(SortableTableModel.getSortableModel(table.getModel()).getSortingColumns().isEmpty());
        // x = 100 is over column 1, which becomes the rollover column.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, 100, 5, 0, false, 0));
        assertEquals(1, ((DelegateTableHeaderUI) header.getUI()).getRolloverColumn());

        CellStyleTableHeader cellStyle = new CellStyleTableHeader(table.getColumnModel());
        cellStyle.setUI(new WindowsCellStyleTableHeaderUI());
        table.setTableHeader(cellStyle);
        cellStyle.setSize(150, 20);
        // x = 74 is the last pixel of column 0 (0 to 74), on its border, so the press starts a
        // resize rather than a drag.
        cellStyle.dispatchEvent(new MouseEvent(cellStyle, MouseEvent.MOUSE_PRESSED, 0, 0, 74, 5, 1, false, MouseEvent.BUTTON1));
        cellStyle.dispatchEvent(new MouseEvent(cellStyle, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 94, 5, 0, false, 0));
        // Dragging 20 px from x = 74 to x = 94 widens column 0 from 75 to 95.
        assertEquals(95, table.getColumnModel().getColumn(0).getWidth());
        BufferedImage image = new BufferedImage(150, 20, BufferedImage.TYPE_INT_RGB);
        // Only checks that this header paints without throwing; the image is not inspected.
        cellStyle.paint(image.getGraphics());
    }
}
