package com.jidesoft.grid;

import com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUIDelegate;
import com.jidesoft.swing.StyledLabel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

import static com.jidesoft.grid.HeaderTestSupport.*;
import static org.junit.Assert.*;

public class CellStyleTableHeaderTest {
    /** Records the styled labels painted and their rectangles. */
    static class Recording extends CellStyleTableHeader {
        final List<StyledLabel> labels = new ArrayList<>();
        final List<Rectangle> rects = new ArrayList<>();

        Recording(TableColumnModel cm) {
            super(cm);
        }

        @Override
        public void customizeRendererComponent(Component c, int line, int column, Rectangle rect) {
            super.customizeRendererComponent(c, line, column, rect);
            if (c instanceof StyledLabel) {
                labels.add((StyledLabel) c);
                rects.add(new Rectangle(rect));
            }
        }
    }

    static class WrapModel extends DefaultTableModel implements HeaderLineWrapModel, ColumnDraggableSupport {
        int rows, maxRows, refused = -1;

        WrapModel(Object... names) {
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

    static class Decorator implements TableHeaderCellDecorator {
        final Insets insets;
        Object properties;
        boolean mouseInside;

        Decorator(Insets insets) {
            this.insets = insets;
        }

        public Insets getInsets(Graphics g, JTableHeader header, int column, Rectangle rect) {
            return insets;
        }

        public void paint(Graphics g, JTableHeader header, int column, Rectangle rect, boolean inside) {
            properties = header.getClientProperty("TableHeaderUIDelegate.cellDecoratorProperties");
            mouseInside |= column == 0 && inside;
        }
    }

    public static class MyDelegate extends BasicCellStyleTableHeaderUIDelegate {
        public MyDelegate(JTableHeader header, CellRendererPane pane) {
            super(header, pane);
        }
    }

    /** A renderer with a border (2 px by default) that can keep a font of its own. */
    static class BigRenderer extends DefaultTableCellRenderer {
        Font font;
        EmptyBorder border = new EmptyBorder(2, 2, 2, 2);

        @Override
        public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
            super.getTableCellRendererComponent(t, v, s, f, r, c);
            setBorder(border);
            if (font != null) {
                setFont(font);
            }
            return this;
        }
    }

    @Test
    public void styledAndWrappedTitlesSetTheHeight() {
        WrapModel model = new WrapModel("N", "{Sales:b} 2024");
        model.rows = 2;
        JTable table = new JTable(model);
        Recording h = install(table, new Recording(table.getColumnModel()));
        int lineHeight = h.getFontMetrics(h.getFont()).getHeight();
        assertEquals(delegate(h).getPreferredHeight(0) + lineHeight, h.getPreferredSize().height);
        paint(h);
        assertEquals("Sales 2024", h.labels.get(0).getText());
        assertTrue(h.labels.get(0).isLineWrap());
    }

    @Test
    public void decoratorPadsMeasuresAndPaintsItsStrip() {
        JTable table = new JTable(new WrapModel("A", "B"));
        CellStyleTableHeader h = install(table, new CellStyleTableHeader(table.getColumnModel()));
        int width = delegate(h).getPreferredWidth(0);
        Decorator d = new Decorator(new Insets(0, 0, 0, 16));
        h.addCellDecorator(d);
        assertEquals(width + 16, delegate(h).getPreferredWidth(0));
        mouse(h, MouseEvent.MOUSE_MOVED, 70, 5);
        paint(h);
        assertTrue(d.mouseInside);
        assertArrayEquals(new Object[]{false, false}, (Object[]) d.properties);
        assertNull(h.getClientProperty("TableHeaderUIDelegate.cellDecoratorProperties"));
    }

    @Test
    public void preferredSizeSumsColumnWidths() {
        JTable table = new JTable(new WrapModel("A", "B", "C"));
        CellStyleTableHeader h = install(table, new CellStyleTableHeader(table.getColumnModel()));
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        assertEquals(250, h.getPreferredSize().width);
        Component renderer = h.getDefaultRenderer().getTableCellRendererComponent(table, "A", false, false, 0, 0);
        assertEquals(renderer.getPreferredSize().width, delegate(h).getPreferredWidth(0));
    }

    @Test
    public void resizeReorderAndRollover() {
        WrapModel model = new WrapModel("A", "B", "C");
        JTable table = new JTable(model);
        CellStyleTableHeader h = install(table, new CellStyleTableHeader(table.getColumnModel()));
        drag(h, 74, 104);
        assertEquals(105, table.getColumnModel().getColumn(0).getWidth());
        model.refused = 2;
        drag(h, 140, 190);
        assertEquals("B", table.getColumnName(1));
        model.refused = -1;
        drag(h, 140, 190);
        assertEquals("C", table.getColumnName(1));
        mouse(h, MouseEvent.MOUSE_RELEASED, 190, 5);
        mouse(h, MouseEvent.MOUSE_MOVED, 200, 5);
        assertEquals(2, ((com.jidesoft.plaf.DelegateTableHeaderUI) h.getUI()).getRolloverColumn());
        mouse(h, MouseEvent.MOUSE_EXITED, 200, 50);
        assertEquals(-1, ((com.jidesoft.plaf.DelegateTableHeaderUI) h.getUI()).getRolloverColumn());
    }

    @Test
    public void delegateNamedInUIDefaultsIsUsed() {
        JTable table = new JTable(new WrapModel("A"));
        UIManager.put("CellStyleTableHeaderUIDelegate", MyDelegate.class.getName());
        try {
            assertEquals(MyDelegate.class, delegate(new CellStyleTableHeader(table.getColumnModel())).getClass());
        }
        finally {
            UIManager.put("CellStyleTableHeaderUIDelegate", null);
        }
        assertEquals(BasicCellStyleTableHeaderUIDelegate.class, delegate(new CellStyleTableHeader(table.getColumnModel())).getClass());
    }

    @Test
    public void slipsInLabelPlacementAndMeasurement() {
        // S1: a renderer that ignores setBorder and has none, with a decorator
        JTable table = new JTable(new WrapModel("A", "B"));
        CellStyleTableHeader h = install(table, new CellStyleTableHeader(table.getColumnModel()));
        h.setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public void setBorder(javax.swing.border.Border border) {
            }
        });
        h.addCellDecorator(new Decorator(new Insets(0, 0, 0, 16)));
        h.addCellDecorator(null);
        paint(h);
        // S6: a null decorator is skipped when measuring
        delegate(h).getPreferredWidth(0);

        // S2, S5: right-to-left label inside the renderer's physical border; a custom header value is shown
        table = new JTable(new WrapModel("A", "{B:b}"));
        table.getColumnModel().getColumn(1).setHeaderValue("{Custom:i}");
        Recording r = install(table, new Recording(table.getColumnModel()));
        BigRenderer renderer = new BigRenderer();
        renderer.border = new EmptyBorder(0, 20, 0, 2);
        r.setDefaultRenderer(renderer);
        r.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        paint(r);
        assertEquals("Custom", r.labels.get(0).getText());
        assertEquals(r.getHeaderRect(1).x + 20, r.rects.get(0).x);
    }

    @Test
    public void slipsInCachedWidthsAndHeights() {
        // S3: the wrapped label is measured at the width it is painted at
        WrapModel model = new WrapModel("A", "B");
        model.maxRows = 3;
        JTable table = new JTable(model);
        Recording h = install(table, new Recording(table.getColumnModel()));
        BigRenderer renderer = new BigRenderer();
        h.setDefaultRenderer(renderer);
        Font font = table.getFont();
        String title = "a";
        while (h.getFontMetrics(font).stringWidth(title) <= 82) {
            title += " a";
        }
        table.getColumnModel().getColumn(1).setHeaderValue(title);
        table.getColumnModel().getColumn(1).setWidth(100);
        h.addCellDecorator(new Decorator(new Insets(0, 0, 0, 16)));
        delegate(h).invalidateCache(true);
        int twoLines = delegate(h).getPreferredHeight(1);
        assertEquals(2 * h.getFontMetrics(font).getHeight() + 4, twoLines);

        // S7: narrowing the column re-measures the wrapped height
        table.getColumnModel().getColumn(1).setWidth(60);
        assertTrue(delegate(h).getPreferredHeight(1) > twoLines);

        // S4: the preferred width uses the renderer's font before the first paint
        renderer.font = new Font("Dialog", Font.BOLD, 30);
        delegate(h).invalidateCache(true);
        int before = delegate(h).getPreferredWidth(1);
        paint(h);
        assertEquals(before, delegate(h).getPreferredWidth(1));
    }
}
