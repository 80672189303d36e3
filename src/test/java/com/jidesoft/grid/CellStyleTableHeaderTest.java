/*
 * Tests CellStyleTableHeader through its BasicCellStyleTableHeaderUIDelegate: preferred sizes from
 * styled and wrapped titles, padding added by cell decorators, resizing, reordering and rollover
 * driven by mouse events, and the choice of delegate class from UIDefaults. Each nested class
 * plays one collaborator: Recording keeps the labels and rectangles handed to
 * customizeRendererComponent during paint, WrapModel answers the line-wrap and drag questions,
 * Decorator pads cells and records what it is told, and BorderRenderer fixes the renderer's border
 * and font. HeaderTestSupport installs the header at the total column width and sends it the
 * events.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUIDelegate;
import com.jidesoft.swing.StyledLabel;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.*;

import org.junit.Test;

import static com.jidesoft.grid.HeaderTestSupport.*;
import static org.junit.Assert.*;

public class CellStyleTableHeaderTest {
    /** Records the styled labels painted and their rectangles. */
    static class Recording extends CellStyleTableHeader {
        /**
         * Filled in paint order, so index 0 is the first styled label painted; other renderer
         * components are ignored.
         */
        final List<StyledLabel> labels = new ArrayList<>();
        final List<Rectangle> rects = new ArrayList<>();

        Recording(TableColumnModel cm) {
            super(cm);
        }

        @Override
        public void customizeRendererComponent(Component c, int line, int column, Rectangle rect) {
            if (c instanceof StyledLabel) {
                labels.add((StyledLabel) c);
                // Copied so a later change to the passed rectangle cannot alter what was recorded.
                rects.add(new Rectangle(rect));
            }
        }
    }

    static class WrapModel extends DefaultTableModel implements HeaderLineWrapModel, ColumnDraggableSupport {
        /**
         * rows and maxRows apply to column 1 only; refused is the column index isColumnDraggable
         * turns down, and -1 turns down none.
         */
        int rows, maxRows, refused = -1;

        WrapModel(Object... names) {
            // Two empty rows under the given column names.
            super(names, 2);
        }

        public int getPreferredRows(int c) {
            return c == 1 ? rows : 0;
        }

        public int getMaximumRows(int c) {
            return c == 1 ? maxRows : 0;
        }

        public int getMinimumRows(int c) {
            return 0;
        }

        public int getPreferredWidth(int c) {
            return 0;
        }

        public boolean isColumnDraggable(int c) {
            return c != refused;
        }
    }

    /** Pads the right of each cell by 16 px and records what it is told while painting. */
    static class Decorator implements TableHeaderCellDecorator {
        Object properties;
        boolean mouseInside;

        public Insets getInsets(Graphics g, JTableHeader header, int column, Rectangle rect) {
            // Only the right side is padded, so a decorated cell's preferred width grows by
            // exactly 16.
            return new Insets(0, 0, 0, 16);
        }

        public void paint(Graphics g, JTableHeader header, int column, Rectangle rect, boolean inside) {
            properties = header.getClientProperty("TableHeaderUIDelegate.cellDecoratorProperties");
            // Or-ed in, so one paint of column 0 with the mouse inside keeps the flag true even
            // when other columns report false.
            mouseInside |= column == 0 && inside;
        }
    }

    /** A renderer with a border (2 px by default) that can keep a font of its own. */
    static class BorderRenderer extends DefaultTableCellRenderer {
        Font font;
        Border border = new EmptyBorder(2, 2, 2, 2);

        @Override
        public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
            super.getTableCellRendererComponent(t, v, s, f, r, c);
            // Set on every call so the border in the field replaces whatever the superclass call
            // left on the label.
            setBorder(border);
            // A null font keeps the one the superclass call chose.
            setFont(font != null ? font : getFont());
            return this;
        }
    }

    /**
     * Public with a public (header, pane) constructor because the delegate is named by class in
     * UIDefaults in delegateNamedInUIDefaultsIsUsed.
     */
    public static class MyDelegate extends BasicCellStyleTableHeaderUIDelegate {
        public MyDelegate(JTableHeader header, CellRendererPane pane) {
            super(header, pane);
        }
    }

    @Test
    public void styledAndWrappedTitlesSetTheHeight() {
        WrapModel model = new WrapModel("N", "{Sales:b} 2024");
        model.rows = 2;
        JTable table = new JTable(model);
        Recording h = install(table, new Recording(table.getColumnModel()));
        // Column 1 asks for two rows, so the header is column 0's one-line height plus one more
        // font line.
        assertEquals(delegate(h).getPreferredHeight(0) + h.getFontMetrics(h.getFont()).getHeight(), h.getPreferredSize().height);
        paint(h);
        // The markup in "{Sales:b} 2024" is stripped, leaving plain text on the styled label.
        assertEquals("Sales 2024", h.labels.get(0).getText());
    }

    @Test
    public void preferredSizeAndDecoratorPadding() {
        JTable table = new JTable(new WrapModel("A", "B", "C"));
        CellStyleTableHeader h = install(table, new CellStyleTableHeader(table.getColumnModel()));
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        // 100 for column 0 plus the default 75 of each of the other two gives 250.
        assertEquals(250, h.getPreferredSize().width);
        int width = h.getDefaultRenderer().getTableCellRendererComponent(table, "A", false, false, 0, 0).getPreferredSize().width;
        assertEquals(width, delegate(h).getPreferredWidth(0));
        Decorator d = new Decorator();
        h.addCellDecorator(d);
        // The decorator's right inset of 16 is added on top of the renderer's own preferred width.
        assertEquals(width + 16, delegate(h).getPreferredWidth(0));
        mouse(h, MouseEvent.MOUSE_MOVED, 70, 5);
        paint(h);
        assertTrue(d.mouseInside);
        assertArrayEquals(new Object[]{false, false}, (Object[]) d.properties);
        // The property is set only while decorators paint; afterwards the header no longer carries
        // it.
        assertNull(h.getClientProperty("TableHeaderUIDelegate.cellDecoratorProperties"));
    }

    @Test
    public void resizeReorderAndRollover() {
        WrapModel model = new WrapModel("A", "B", "C");
        JTable table = new JTable(model);
        CellStyleTableHeader h = install(table, new CellStyleTableHeader(table.getColumnModel()));
        // x 74 is next to column 0's right edge at 75, so the drag of 30 px resizes the column to
        // 105 instead of moving it.
        drag(h, 74, 104);
        assertEquals(105, table.getColumnModel().getColumn(0).getWidth());
        model.refused = 2;
        // With column 2 refused, dragging from column 1 into column 2 leaves the order alone; once
        // allowed, the same drag swaps B and C.
        drag(h, 140, 190);
        assertEquals("B", table.getColumnName(1));
        model.refused = -1;
        drag(h, 140, 190);
        assertEquals("C", table.getColumnName(1));
        // Releasing ends the drag so the move at x 200 counts as rollover over column 2, and
        // leaving the header resets it to -1.
        mouse(h, MouseEvent.MOUSE_RELEASED, 190, 5);
        mouse(h, MouseEvent.MOUSE_MOVED, 200, 5);
        assertEquals(2, ((DelegateTableHeaderUI) h.getUI()).getRolloverColumn());
        mouse(h, MouseEvent.MOUSE_EXITED, 200, 50);
        assertEquals(-1, ((DelegateTableHeaderUI) h.getUI()).getRolloverColumn());
    }

    @Test
    public void delegateNamedInUIDefaultsIsUsed() {
        TableColumnModel columns = new JTable(new WrapModel("A")).getColumnModel();
        UIManager.put("CellStyleTableHeaderUIDelegate", MyDelegate.class.getName());
        assertEquals(MyDelegate.class, delegate(new CellStyleTableHeader(columns)).getClass());
        // Putting null removes the key, so the basic delegate is used again.
        UIManager.put("CellStyleTableHeaderUIDelegate", null);
        assertEquals(BasicCellStyleTableHeaderUIDelegate.class, delegate(new CellStyleTableHeader(columns)).getClass());
    }

    @Test
    public void slipsInLabelPlacement() {
        // S1, S6: a renderer that refuses borders and has none; a null decorator
        JTable table = new JTable(new WrapModel("A", "B"));
        CellStyleTableHeader h = install(table, new CellStyleTableHeader(table.getColumnModel()));
        // The overridden setBorder ignores every border, so this renderer always paints without
        // one.
        h.setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public void setBorder(Border border) {
            }
        });
        h.addCellDecorator(new Decorator());
        h.addCellDecorator(null);
        paint(h);
        // The result is not checked: measuring only has to complete with the null decorator
        // registered.
        delegate(h).getPreferredWidth(0);

        // S2, S5: right-to-left label inside the renderer's physical border; a custom header value is shown
        table = new JTable(new WrapModel("A", "{B:b}"));
        // The column's own header value replaces the model name, and its markup is stripped like
        // any other.
        table.getColumnModel().getColumn(1).setHeaderValue("{Custom:i}");
        Recording r = install(table, new Recording(table.getColumnModel()));
        BorderRenderer renderer = new BorderRenderer();
        renderer.border = new EmptyBorder(0, 20, 0, 2);
        r.setDefaultRenderer(renderer);
        r.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        paint(r);
        assertEquals("Custom", r.labels.get(0).getText());
        // Right-to-left, the label still starts 20 px from the cell's left, the border's physical
        // left inset.
        assertEquals(r.getHeaderRect(1).x + 20, r.rects.get(0).x);
    }

    @Test
    public void slipsInCachedWidthsAndHeights() {
        // S3: the wrapped label is measured at the width it is painted at (100 - 2 - 2 - 16)
        WrapModel model = new WrapModel("A", "B");
        model.maxRows = 3;
        JTable table = new JTable(model);
        CellStyleTableHeader h = install(table, new CellStyleTableHeader(table.getColumnModel()));
        BorderRenderer renderer = new BorderRenderer();
        h.setDefaultRenderer(renderer);
        FontMetrics fm = h.getFontMetrics(table.getFont());
        String title = "a";
        // Stops at the first title wider than 82 px, which cannot fit the 80 px text width, so it
        // wraps onto two lines.
        while (fm.stringWidth(title) <= 82) {
            title += " a";
        }
        table.getColumnModel().getColumn(1).setHeaderValue(title);
        table.getColumnModel().getColumn(1).setWidth(100);
        h.addCellDecorator(new Decorator());
        delegate(h).invalidateCache(true);
        // Two font lines plus the renderer's 2 px top and bottom border.
        assertEquals(2 * fm.getHeight() + 4, delegate(h).getPreferredHeight(1));

        // S7: narrowing the column re-measures the wrapped height
        table.getColumnModel().getColumn(1).setWidth(50);
        // The narrower width gives three lines, so the height measured at 100 px is not reused.
        assertEquals(3 * fm.getHeight() + 4, delegate(h).getPreferredHeight(1));

        // S4: the preferred width uses the renderer's font before the first paint
        renderer.font = new Font("Dialog", Font.BOLD, 30);
        delegate(h).invalidateCache(true);
        int before = delegate(h).getPreferredWidth(1);
        paint(h);
        assertEquals(before, delegate(h).getPreferredWidth(1));
    }
}
