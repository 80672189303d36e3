/*
 * Drives the auto-filter drop-down of an AutoFilterTableHeader through real Swing events in a
 * visible frame. show() wraps the data in a FilterableTableModel, installs the header and opens
 * the popup with open(), which presses near the right edge of column 0's header cell. Tests then
 * click rows of the chooser list. Afterwards they read the filters back from the model and the row
 * count from the table. The delegate's fields popupComponent, filterPopup and columnIndex are read
 * directly, so the test sits in the same package. Every test must call show(), because dispose()
 * expects frame to be set.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.filter.Filter;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.*;
import com.jidesoft.swing.CheckBoxList;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class AutoFilterTableHeaderTest {
    /**
     * Fixture state set by show() and shared by the helpers; the frame is disposed after each
     * test.
     */
    private JFrame frame;
    private JTable table;
    private AutoFilterTableHeader header;
    private FilterableTableModel model;

    /** Values with converter contexts that differ by row, so the drop-down runs in mixed mode. */
    static class Mixed extends DefaultTableModel implements ContextSensitiveTableModel {
        Mixed() {
            super(new Object[][]{{1}, {2}, {1}}, new Object[]{"N"});
        }

        public ConverterContext getConverterContextAt(int row, int column) {
            // row % 2 gives context "c0" to rows 0 and 2 (both value 1) and "c1" to row 1, so the
            // column's contexts are not uniform.
            return new ConverterContext("c" + row % 2);
        }

        public Object getEditorContextAt(int row, int column) {
            return null;
        }
    }

    /**
     * A dynamic filter is listed by name in the drop-down; on the fruit data it keeps Pear and
     * Plum.
     */
    static class StartsWithP extends AbstractDynamicTableFilter {
        StartsWithP() {
            setName("Starts with P");
        }

        public boolean initializeFilter(TableModel model, int column, Object context) {
            return true;
        }

        public boolean isValueFiltered(Object value) {
            // isValueFiltered returns true for a value to hide, so every value not starting with
            // "P" is removed.
            return !String.valueOf(value).startsWith("P");
        }
    }

    private BasicAutoFilterTableHeaderUIDelegate show(TableModel data, boolean multi) {
        // An existing FilterableTableModel is reused, so filters added to it before show() stay in
        // place.
        model = data instanceof FilterableTableModel ? (FilterableTableModel) data : new FilterableTableModel(data);
        table = new JTable(model);
        header = new AutoFilterTableHeader(table.getColumnModel());
        header.setAutoFilterEnabled(true);
        header.setAllowMultipleValues(multi);
        table.setTableHeader(header);
        frame = new JFrame();
        frame.add(new JScrollPane(table));
        frame.setSize(300, 300);
        // The popup is placed on screen relative to the header, so the frame must be showing.
        frame.setVisible(true);
        return open();
    }

    private BasicAutoFilterTableHeaderUIDelegate open() {
        Rectangle r = header.getHeaderRect(0);
        // Pressing 5 px inside the right edge of column 0 hits the drop-down button area of the
        // cell.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + r.width - 5, 5, 1, false, MouseEvent.BUTTON1));
        return (BasicAutoFilterTableHeaderUIDelegate) ((BasicCellStyleTableHeaderUI) header.getUI()).getHeaderUIDelegate();
    }

    private static JList list(BasicAutoFilterTableHeaderUIDelegate d) {
        // The ListChooserPanel sits in the CENTER slot of the popup component's BorderLayout.
        return ((ListChooserPanel) ((BorderLayout) d.popupComponent.getLayout()).getLayoutComponent(BorderLayout.CENTER)).getList();
    }

    private static void click(JList list, int row, int id) {
        Rectangle r = list.getCellBounds(row, row);
        // 30 px in and 2 px down lands inside the cell bounds of the given row.
        list.dispatchEvent(new MouseEvent(list, id, 0, 0, r.x + 30, r.y + 2, 1, false, MouseEvent.BUTTON1));
    }

    private static void ok(BasicAutoFilterTableHeaderUIDelegate d) {
        // Goes three parents up from the list to the container of the button panels; any panel
        // whose first child is a JButton gets that button clicked.
        for (Component c : ((Container) list(d).getParent().getParent().getParent()).getComponents()) {
            if (c instanceof JPanel && ((JPanel) c).getComponentCount() > 0 && ((JPanel) c).getComponent(0) instanceof JButton) {
                ((JButton) ((JPanel) c).getComponent(0)).doClick();
            }
        }
    }

    private DefaultTableModel fruit() {
        // Two Apple rows, one Pear, one Plum: three distinct values over four rows.
        return new DefaultTableModel(new Object[][]{{"Apple"}, {"Pear"}, {"Apple"}, {"Plum"}}, new Object[]{"Fruit"});
    }

    @After
    public void dispose() {
        frame.dispose();
    }

    @Test
    public void singlePickFiltersAndReopensOnTheFilter() {
        DefaultTableModel data = fruit();
        BasicAutoFilterTableHeaderUIDelegate d = show(data, false);
        // Custom filters must be allowed for the (Custom...) row to be listed.
        model.setAllowCustomFilter(true);
        model.addDynamicTableFilter(0, new StartsWithP());
        // An Operator(true) filter on "Pear" matches no listed row, so the popup treats it as a
        // custom filter.
        model.addFilter(0, new BasicAutoFilterTableHeaderUIDelegate.Operator(true).createFilter("Pear"));
        model.refresh();
        d = open();
        JList list = list(d);
        // Order is (All), (Custom...), dynamic filters by name, then the distinct values.
        assertEquals("[(All), (Custom...), Starts with P, Apple, Pear, Plum]", Arrays.toString(listItems(list)));
        assertEquals("a custom filter shows as (Custom...)", 1, list.getSelectedIndex());
        assertEquals(0, d.columnIndex);
        // Row 3 is Apple; its two rows remain.
        click(list, 3, MouseEvent.MOUSE_CLICKED);
        assertEquals("the pick replaces the custom filter", 2, table.getRowCount());
        assertFalse(d.filterPopup.isVisible());
        assertEquals(-1, d.columnIndex);
        assertEquals("Apple", list(open()).getSelectedValue());
        // Row 2 is the dynamic filter, which keeps Pear and Plum, so two rows remain.
        click(list(d), 2, MouseEvent.MOUSE_CLICKED);
        assertEquals(2, table.getRowCount());
        assertTrue(model.getFilters(0)[0] instanceof StartsWithP);
        // The reopened list selects the installed filter object itself.
        assertSame(model.getFilters(0)[0], list(open()).getSelectedValue());
        // Row 0, (All), removes every filter on the column and all four rows return.
        click(list(d), 0, MouseEvent.MOUSE_CLICKED);
        assertEquals(4, table.getRowCount());
        assertEquals(0, model.getFilters(0).length);
    }

    private static Object[] listItems(JList list) {
        Object[] items = new Object[list.getModel().getSize()];
        for (int i = 0; i < items.length; i++) {
            Object item = list.getModel().getElementAt(i);
            // Dynamic filters are replaced by their names so the array can be compared as text.
            items[i] = item instanceof DynamicTableFilter ? ((DynamicTableFilter) item).getName() : item;
        }
        return items;
    }

    @Test
    public void multiPickKeepsCheckedValues() {
        DefaultTableModel data = fruit();
        BasicAutoFilterTableHeaderUIDelegate d = show(data, true);
        CheckBoxList list = (CheckBoxList) list(d);
        // Initially every value is checked, including (All).
        assertEquals("[(All), Apple, Pear, Plum]", Arrays.toString(list.getCheckBoxListSelectedValues()));
        // Row 2 is Pear; pressing it unchecks it.
        click(list, 2, MouseEvent.MOUSE_PRESSED);
        ok(d);
        // Two Apple rows plus Plum remain.
        assertEquals(2 + 1, table.getRowCount());
        Filter filter = model.getFilters(0)[0];
        // The kept values are stored as a NotFilter that excludes Pear, so values added later
        // still pass.
        assertTrue(filter instanceof NotFilter);
        data.addRow(new Object[]{"Kiwi"});
        // Kiwi is not excluded, so four rows show.
        assertEquals(4, table.getRowCount());
        // Pear stays unchecked, and so does (All), since not every value is checked.
        assertEquals("[Apple, Kiwi, Plum]", Arrays.toString(((CheckBoxList) list(open())).getCheckBoxListSelectedValues()));
        // Checking (All) removes the filter.
        click(list(d), 0, MouseEvent.MOUSE_PRESSED);
        ok(d);
        assertEquals(0, model.getFilters(0).length);
    }

    @Test
    public void dynamicAndCustomRowsActInsteadOfToggling() {
        // Filters are set up before show(), so the first opened list already holds (All),
        // (Custom...), Starts with P and the values.
        model = new FilterableTableModel(fruit());
        model.setAllowCustomFilter(true);
        model.addDynamicTableFilter(0, new StartsWithP());
        BasicAutoFilterTableHeaderUIDelegate d = show(model, true);
        CheckBoxList list = (CheckBoxList) list(d);
        click(list, 2, MouseEvent.MOUSE_PRESSED);
        // Row 2 is the dynamic filter: the press and click apply it and close the popup instead of
        // leaving its box checked, leaving Pear and Plum.
        click(list, 2, MouseEvent.MOUSE_CLICKED);
        assertFalse(list.getCheckBoxListSelectionModel().isSelectedIndex(2));
        assertEquals(2, table.getRowCount());
        assertFalse(d.filterPopup.isVisible());

        list = (CheckBoxList) list(open());
        list.setSelectedIndex(1);
        // Enter on (Custom...) opens a custom filter dialog while the popup stays open.
        list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        assertTrue(d.filterPopup.isVisible());
        JDialog editor = null;
        // The last visible JDialog in the window list is taken to be the filter editor.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isVisible()) {
                editor = (JDialog) w;
            }
        }
        assertNotNull(editor);
        editor.dispose();
        // The popup component's "hidePopup" action closes the popup.
        d.popupComponent.getActionMap().get("hidePopup").actionPerformed(null);
        assertFalse(d.filterPopup.isVisible());
    }

    @Test
    public void mixedModeMapsRowsToValues() {
        // the picked text maps to its value, not to a converter context
        BasicAutoFilterTableHeaderUIDelegate d = show(new Mixed(), false);
        model.setAllowCustomFilter(true);
        model.addDynamicTableFilter(0, new StartsWithP());
        // In single mode the rows are (All), (Custom...), Starts with P, 1, 2, so row 3 is value
        // 1, held by rows 0 and 2 of the data.
        click(list(open()), 3, MouseEvent.MOUSE_CLICKED);
        assertEquals(2, table.getRowCount());
        // the reopened list selects the value's row past the dynamic filter
        assertEquals(3, list(open()).getSelectedIndex());
        // The popup is closed before the header is switched to multiple values.
        d.hidePopup();

        // with (Custom...) the value rows start after it
        header.setAllowMultipleValues(true);
        header.setPreferSelectedValues(true);
        model.removeAllFilters(0);
        // Keeps only rows whose value is 2.
        model.addFilter(0, new MultipleValuesFilter(new Object[]{2}));
        model.refresh();
        CheckBoxList list = (CheckBoxList) list(open());
        assertEquals("[2]", Arrays.toString(list.getCheckBoxListSelectedValues()));
        // Rows are (All), (Custom...), Starts with P, 1, 2: pressing row 4 unchecks 2 and row 3
        // then checks 1.
        click(list, 4, MouseEvent.MOUSE_PRESSED);
        click(list, 3, MouseEvent.MOUSE_PRESSED);
        ok(d);
        assertEquals("[1]", Arrays.toString(((MultipleValuesFilter) model.getFilters(0)[0]).getValues()));

        // all values checked clears the filter though special rows are unchecked
        list = (CheckBoxList) list(open());
        // Row 4 checks 2 again, so both values are checked.
        click(list, 4, MouseEvent.MOUSE_PRESSED);
        ok(d);
        assertEquals(0, model.getFilters(0).length);

        // an excluding filter unchecks its value's row past the special rows, none of which is checked
        model.addFilter(0, new NotFilter(new MultipleValuesFilter(new Object[]{2})));
        model.refresh();
        assertEquals("[1]", Arrays.toString(((CheckBoxList) list(open())).getCheckBoxListSelectedValues()));
    }
}
