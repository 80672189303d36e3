/*
 * Tests NestedTableHeader with one group over the last three of four 80 px columns. nested()
 * builds that group with a styled title and installs the header, and expects the table field to
 * hold a four-column table already. The tests cover group cell geometry and heights, spreading a
 * group edge drag over its columns, keeping reorders inside the group, the nested delegate under
 * the Windows UI, right-to-left title placement and a wrapped title behind a hidden column.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.NestedTableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicNestedTableHeaderUIDelegate;
import com.jidesoft.plaf.windows.WindowsNestedTableHeaderUI;
import com.jidesoft.swing.StyledLabel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

import static com.jidesoft.grid.HeaderTestSupport.*;
import static org.junit.Assert.*;

public class NestedTableHeaderTest {
    /** Records the cells painted in the group row and the styled texts. */
    static class Recording extends NestedTableHeader {
        final List<Rectangle> groupCells = new ArrayList<>();
        final List<String> styled = new ArrayList<>();
        final List<Rectangle> styledCells = new ArrayList<>();

        Recording(TableColumnModel cm) {
            super(cm);
        }

        @Override
        public void customizeRendererComponent(Component c, int line, int column, Rectangle rect) {
            if (c instanceof StyledLabel) {
                styled.add(((StyledLabel) c).getText());
                styledCells.add(new Rectangle(rect));
            }
            else if (line == 0 && getRowCount() > 1) {
                groupCells.add(new Rectangle(rect));
            }
        }
    }

    private JTable table;
    private TableColumnGroup year;

    private <H extends NestedTableHeader> H nested(H header) {
        TableColumnModel cm = table.getColumnModel();
        // A new group on every call; the field lets tests measure it afterwards.
        year = new TableColumnGroup("{2024:b}");
        for (int i = 0; i < 4; i++) {
            // setWidth fixes 80 px, so install sizes the header to 320.
            cm.getColumn(i).setWidth(80);
            if (i > 0) {
                year.add(cm.getColumn(i));
            }
        }
        header.addColumnGroup(year);
        return install(table, header);
    }

    private String widths() {
        // Widths of the three grouped columns as "Q1/Q2/Q3".
        return "" + table.getColumnModel().getColumn(1).getWidth() + "/" + table.getColumnModel().getColumn(2).getWidth()
                + "/" + table.getColumnModel().getColumn(3).getWidth();
    }

    @Test
    public void groupCellsSpanTheirColumnsAboveThem() {
        table = new JTable(model(new Object[0][], "Name", "Q1", "Q2", "Q3"));
        Recording h = nested(new Recording(table.getColumnModel()));
        NestedTableHeaderUIDelegate d = (NestedTableHeaderUIDelegate) delegate(h);
        int row = d.getRowPreferredHeight(0);
        assertEquals(2, h.getRowCount());
        assertEquals(d.getRowPreferredHeight(0) + d.getRowPreferredHeight(1), h.getPreferredSize().height);
        paint(h);
        assertEquals(1, h.groupCells.size());
        // The group cell spans columns 1 to 3, x 80 and 240 wide, in the top row; a grouped
        // column's own rect is the height below it, while column 0 spans the whole height.
        assertEquals(new Rectangle(80, 0, 240, row), h.groupCells.get(0));
        assertEquals("2024", h.styled.get(0));
        assertEquals(new Rectangle(80, row, 80, h.getHeight() - row), h.getHeaderRect(1));
        assertEquals(new Rectangle(0, 0, 80, h.getHeight()), h.getHeaderRect(0));

        // measurement
        assertEquals(new Dimension(240, row), d.getSize(year));
        // A row past the two that exist reports -1.
        assertEquals(-1, d.getRowPreferredHeight(2));
        assertTrue(d.getPreferredWidth(year) > 0);
    }

    @Test
    public void draggingAGroupEdgeSpreadsTheChangeOverItsColumns() {
        table = new JTable(model(new Object[0][], "Name", "Q1", "Q2", "Q3"));
        NestedTableHeader h = nested(new NestedTableHeader(table.getColumnModel()));
        // x 318 is next to the group's right edge at 320; the 10 px drag is split 4, 3, 3, the
        // extra pixel going to the first column.
        drag(h, 318, 328);
        assertEquals("84/83/83", widths());
        mouse(h, java.awt.event.MouseEvent.MOUSE_RELEASED, 328, 5);
        // S8: a negative change keeps its remainder
        drag(h, 328, 318);
        // Dragging back by 10 splits -10 the same way, so each column returns to exactly 80.
        assertEquals("80/80/80", widths());
    }

    @Test
    public void reorderingKeepsColumnsInTheirGroup() {
        table = new JTable(model(new Object[0][], "Name", "Q1", "Q2", "Q3"));
        NestedTableHeader h = nested(new NestedTableHeader(table.getColumnModel()));
        // Name cannot be dragged into the group and Q1 cannot leave it, but Q1 and Q2 swap inside
        // it.
        drag(h, 40, 100);
        assertEquals("Name", table.getColumnName(0));
        drag(h, 120, 60);
        assertEquals("Q1", table.getColumnName(1));
        drag(h, 120, 170);
        assertEquals("Q2", table.getColumnName(1));
        assertEquals("Q1", table.getColumnName(2));
    }

    @Test
    public void windowsVariantUsesTheNestedDelegate() {
        table = new JTable(model(new Object[0][], "Name", "Q1", "Q2", "Q3"));
        NestedTableHeader h = new NestedTableHeader(table.getColumnModel());
        h.setUI(new WindowsNestedTableHeaderUI());
        nested(h);
        assertTrue(delegate(h) instanceof BasicNestedTableHeaderUIDelegate);
        NestedTableHeaderUIDelegate d = (NestedTableHeaderUIDelegate) delegate(h);
        assertEquals(d.getRowPreferredHeight(0) + d.getRowPreferredHeight(1), h.getPreferredSize().height);
        // The same edge drag gives the same split under the Windows UI.
        drag(h, 318, 328);
        assertEquals("84/83/83", widths());
    }

    @Test
    public void styledGroupTitleSitsInsideTheRendererBorderRightToLeft() {
        table = new JTable(model(new Object[0][], "Name", "Q1", "Q2", "Q3"));
        Recording h = nested(new Recording(table.getColumnModel()));
        CellStyleTableHeaderTest.BorderRenderer renderer = new CellStyleTableHeaderTest.BorderRenderer();
        renderer.border = new EmptyBorder(0, 20, 0, 2);
        h.setDefaultRenderer(renderer);
        h.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        paint(h);
        // Right-to-left, the styled group title starts 20 px in from the left of the group cell,
        // the border's physical left inset.
        assertEquals(h.getCellRect(0, 1).x + 20, h.styledCells.get(0).x);
    }

    @Test
    public void wrappedLabelOfAColumnBehindAHiddenOneResetsItsRow() {
        // S9: model columns B, C with C wrapped; B hidden, so C's view index is 0
        CellStyleTableHeaderTest.WrapModel model = new CellStyleTableHeaderTest.WrapModel("B", "C");
        model.maxRows = 3;
        table = new JTable(model);
        // C becomes view column 0 while staying model column 1, the only column WrapModel lets
        // wrap.
        table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
        NestedTableHeader h = install(table, new NestedTableHeader(table.getColumnModel()));
        table.getColumnModel().getColumn(0).setHeaderValue("wrapped title of the column");
        table.getColumnModel().getColumn(0).setWidth(300);
        delegate(h).invalidateCache(true);
        int oneLine = h.getPreferredSize().height;
        table.getColumnModel().getColumn(0).setWidth(40);
        // At 300 px the title fits one line; at 40 px it wraps, so the height must grow.
        assertTrue(h.getPreferredSize().height > oneLine);
    }
}
