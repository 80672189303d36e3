/*
 * Static helpers shared by the header tests: install puts a header on a table and sizes both,
 * paint renders the header into an image, delegate reaches the UI's delegate, and mouse, click and
 * drag send synthetic events straight to the header. install must come first, as paint builds its
 * image from the header's current size and a zero width or height makes the image constructor
 * throw.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUIDelegate;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * Builds tables with headers and drives them as a user would: painting into an image and sending mouse events to
 * the header's own listeners.
 */
class HeaderTestSupport {
    static DefaultTableModel model(Object[][] rows, Object... names) {
        return new DefaultTableModel(rows, names);
    }

    /** Puts the header on the table and sizes both; columns keep their 75 px width. */
    static <H extends JTableHeader> H install(JTable table, H header) {
        table.setTableHeader(header);
        int width = table.getColumnModel().getTotalColumnWidth();
        table.setSize(width, 100);
        // Height comes from the preferred size, which is where multi-row and wrapped titles show.
        header.setSize(width, header.getPreferredSize().height);
        return header;
    }

    static BufferedImage paint(JTableHeader header) {
        BufferedImage image = new BufferedImage(header.getWidth(), header.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        header.paint(g);
        g.dispose();
        return image;
    }

    static BasicCellStyleTableHeaderUIDelegate delegate(JTableHeader header) {
        // Both casts fail with ClassCastException unless the UI is a DelegateTableHeaderUI holding
        // a basic cell style delegate.
        return (BasicCellStyleTableHeaderUIDelegate) ((DelegateTableHeaderUI) header.getUI()).getHeaderUIDelegate();
    }

    static void mouse(JTableHeader header, int id, int x, int y) {
        // Drags carry the button-1 down mask and clicks a click count of 1; other events carry
        // neither.
        header.dispatchEvent(new MouseEvent(header, id, 0, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                x, y, id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, MouseEvent.BUTTON1));
    }

    static void click(JTableHeader header, int x, int y) {
        mouse(header, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(header, MouseEvent.MOUSE_RELEASED, x, y);
        mouse(header, MouseEvent.MOUSE_CLICKED, x, y);
    }

    static void drag(JTableHeader header, int fromX, int toX) {
        // No release is sent, so the drag stays open until a test sends MOUSE_RELEASED itself; y 5
        // is always in the top row.
        mouse(header, MouseEvent.MOUSE_PRESSED, fromX, 5);
        mouse(header, MouseEvent.MOUSE_DRAGGED, toX, 5);
    }
}
