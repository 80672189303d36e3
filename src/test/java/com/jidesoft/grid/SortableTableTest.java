/*
 * Tests sorting from the header and in the model. Header clicks on a SortableTable cycle
 * ascending, descending and unsorted, the renderer shows the sort icon, and painting publishes the
 * sorted columns as table client properties. The model test checks stable ordering with null
 * first, re-sorting on data changes, dropping the sort on a structure change and listener events;
 * the last test edits header cells in place through EditableTableHeader.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.basic.BasicSortableTableHeaderUIDelegate;

import java.awt.ComponentOrientation;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import static com.jidesoft.grid.HeaderTestSupport.*;
import static org.junit.Assert.*;

public class SortableTableTest {
    /**
     * Joins a column's values top to bottom in view order, so "123" means rows 1, 2, 3.
     */
    private static String column(javax.swing.JTable table, int column) {
        StringBuilder s = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            s.append(table.getValueAt(row, column));
        }
        return s.toString();
    }

    @Test
    public void headerClicksCycleTheSortAndPublishIt() {
        SortableTable table = new SortableTable(model(new Object[][]{{3}, {1}, {2}}, "N"));
        JTableHeader h = install(table, table.getTableHeader());
        assertTrue(delegate(h) instanceof BasicSortableTableHeaderUIDelegate);
        click(h, 30, 5);
        assertEquals("123", column(table, 0));
        JLabel renderer = (JLabel) h.getDefaultRenderer().getTableCellRendererComponent(table, "N", false, false, 0, 0);
        assertSame(UIManager.getIcon("Table.ascendingSortIcon"), renderer.getIcon());
        paint(h);
        // Read after a paint, which is when the test expects the properties to be set.
        assertArrayEquals(new int[]{0}, (int[]) table.getClientProperty("SORTABLE_TABLE_SORTED_COLUMNS"));
        assertEquals(Boolean.TRUE, table.getClientProperty("SORTABLE_TABLE_PAINT_SORT_BACKGROUND"));
        click(h, 30, 5);
        assertEquals("321", column(table, 0));
        click(h, 30, 5);
        // A third click returns to the model order 3, 1, 2, and the next paint clears the
        // property.
        assertEquals("312", column(table, 0));
        paint(h);
        assertNull(table.getClientProperty("SORTABLE_TABLE_SORTED_COLUMNS"));

        // After a new model, sorting starts afresh on its column.
        table.setModel(model(new Object[][]{{"b"}, {"a"}}, "S"));
        click(h, 30, 5);
        assertEquals("ab", column(table, 0));
        paint(h);
        assertArrayEquals(new int[]{0}, (int[]) table.getClientProperty("SORTABLE_TABLE_SORTED_COLUMNS"));
    }

    @Test
    public void sortModelIsStableFollowsItsModelAndTellsListeners() {
        DefaultTableModel data = model(new Object[][]{{2, "x"}, {null, "y"}, {1, "z"}, {2, "w"}}, "N", "S");
        SortableTableModel sorted = new SortableTableModel(data);
        List<String> events = new ArrayList<>();
        sorted.addSortListener(new SortListener() {
            public void sortChanging(SortEvent e) {
                events.add("changing");
            }

            public void sortChanged(SortEvent e) {
                events.add("changed");
            }
        });
        sorted.toggleSortOrder(0);
        assertEquals("[changing, changed]", events.toString());
        // Ascending puts null (y) first, then 1 (z), and the two 2s keep their model order x, w;
        // descending reverses the keys but still keeps x before w.
        assertEquals("yzxw", column(new javax.swing.JTable(sorted), 1));
        sorted.toggleSortOrder(0);
        assertEquals("xwzy", column(new javax.swing.JTable(sorted), 1));
        data.setValueAt(9, 2, 0);
        // Row 2 set to 9 re-sorts at once and, descending, comes first.
        assertEquals("zxwy", column(new javax.swing.JTable(sorted), 1));
        // New column identifiers change the structure, which drops the sort and returns the model
        // order.
        data.setColumnIdentifiers(new Object[]{"A", "B"});
        assertTrue(sorted.getSortingColumns().isEmpty());
        assertEquals("xyzw", column(new javax.swing.JTable(sorted), 1));
    }

    @Test
    public void clickedHeaderCellIsEditedInPlace() {
        SortableTable table = new SortableTable(model(new Object[][]{{2}, {1}}, "A", "B", "C"));
        EditableTableHeader h = install(table, new EditableTableHeader(table.getColumnModel()));
        JTextField field = new JTextField();
        List<Integer> received = new ArrayList<>();
        field.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                received.add(e.getID());
            }

            @Override
            public void mousePressed(MouseEvent e) {
                received.add(e.getID());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                received.add(e.getID());
            }
        });
        DefaultCellEditor editor = new DefaultCellEditor(field);
        editor.setClickCountToStart(1);
        h.setCellEditor(1, editor);
        h.setCellEditor(2, editor);
        // x 110 is in column 1 (75 to 149); the press, release and click all reach the field, and
        // the click does not sort.
        click(h, 110, 5);
        assertEquals(1, h.getEditingColumn());
        assertSame(field, h.getEditorComponent());
        assertEquals(3, received.size());
        assertTrue(SortableTableModel.getSortableModel(table.getModel()).getSortingColumns().isEmpty());
        field.setText("New");
        h.stopEditing();
        assertEquals("New", table.getColumnModel().getColumn(1).getHeaderValue());

        click(h, 110, 5);
        mouse(h, MouseEvent.MOUSE_PRESSED, 30, 5);
        mouse(h, MouseEvent.MOUSE_DRAGGED, 40, 5);
        // Pressing and dragging on column 0 moves the editor to -2 times the header height; the
        // release then ends editing.
        assertEquals(-2 * h.getHeight(), field.getY());
        mouse(h, MouseEvent.MOUSE_RELEASED, 40, 5);
        assertFalse(h.isEditing());

        h.setRolloverEnabled(true);
        // With rollover on and a click count of 0, hovering over column 2 starts editing and
        // moving to column 0 stops it.
        editor.setClickCountToStart(0);
        mouse(h, MouseEvent.MOUSE_MOVED, 190, 5);
        assertEquals(2, h.getEditingColumn());
        mouse(h, MouseEvent.MOUSE_MOVED, 30, 5);
        assertFalse(h.isEditing());

        // right-to-left, x 50 is the third column
        h.setRolloverEnabled(false);
        h.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        click(h, 50, 5);
        assertEquals(2, h.getEditingColumn());
    }
}
