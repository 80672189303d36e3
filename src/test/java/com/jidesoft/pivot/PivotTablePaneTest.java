/*
 * Runs a PivotTablePane through the popup menus of its row and column header tables and checks
 * each result as text. `setUp` builds a PivotDataModel from sales records, with Region and City as
 * row fields, Year as the column field and Sales as the data. `rows()` flattens each shown row
 * into "labels|data" joined by "|", and `columns(level)` joins one level of the column header.
 * `click` finds a menu item by its text in a cell's popup and fires it, so each test reads as a
 * sequence of user menu choices. Row and column -1 are used where a test acts on a header as a
 * whole.
 */
package com.jidesoft.pivot;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Before;
import org.junit.Test;

public class PivotTablePaneTest {
    /**
     * The fully expanded view. A region label appears only on its first row, and later rows show
     * "null". Boston has no 2010 sales, so its last cell is null. The data columns are 2009 and
     * 2010.
     */
    private static final List<String> START = asList("East|Boston|5|null", "null|NY|10|7", "West|LA|3|4");
    private PivotDataModel model;
    private PivotTablePane pane;
    private HeaderTable rows;
    private HeaderTable columns;

    @Before
    public void setUp() {
        // East: NY 2009 10, Boston 2009 5, NY 2010 7. West: LA 2009 3, LA 2010 4.
        setUp(new Object[][]{{"East", "NY", 2009, 10}, {"East", "Boston", 2009, 5}, {"East", "NY", 2010, 7},
                {"West", "LA", 2009, 3}, {"West", "LA", 2010, 4}});
    }

    /**
     * Lets a test replace the data. The model, the pane and both cached header tables are all
     * rebuilt from it.
     */
    private void setUp(Object[][] data) {
        model = new PivotDataModel(new DefaultTableModel(data, new Object[]{"Region", "City", "Year", "Sales"}));
        model.setRowFields(model.getField("Region"), model.getField("City"));
        model.setColumnFields(model.getField("Year"));
        model.setDataField(model.getField("Sales"));
        pane = new PivotTablePane(model);
        rows = pane.getRowHeaderTable();
        columns = pane.getColumnHeaderTable();
    }

    /** Finds the item of a header cell's popup (submenus included) and clicks it. */
    private static void click(HeaderTable table, int row, int column, String text) {
        // The item text is the assertion message, so a missing item is named in the failure.
        assertTrue(text, click(table.createPopupMenu(row, column).getSubElements(), text));
    }

    private static boolean click(MenuElement[] elements, String text) {
        for (MenuElement element : elements) {
            JMenuItem item = (JMenuItem) element.getComponent();
            // A JMenu is never matched by its own text; its submenu is searched instead. Once an
            // item matches, the search stops at the first hit.
            if (item instanceof JMenu ? click(((JMenu) item).getPopupMenu().getSubElements(), text) : item.getText().equals(text)) {
                if (!(item instanceof JMenu)) {
                    // `doClick(0)` fires the item's action at once, without a visible press delay.
                    item.doClick(0);
                }
                return true;
            }
        }
        return false;
    }

    /** Each row as shown: the row header's labels, then the data. */
    private List<String> rows() {
        List<String> result = new ArrayList<>();
        JTable data = pane.getDataTable();
        // The data table's row count drives the loop. `String.valueOf` prints missing labels and
        // empty cells as "null".
        for (int r = 0; r < data.getRowCount(); r++) {
            StringJoiner row = new StringJoiner("|");
            for (int c = 0; c < rows.getColumnCount(); c++) {
                row.add(String.valueOf(rows.getValueAt(r, c)));
            }
            for (int c = 0; c < data.getColumnCount(); c++) {
                row.add(String.valueOf(data.getValueAt(r, c)));
            }
            result.add(row.toString());
        }
        return result;
    }

    /** The labels of one level of the column header. */
    private String columns(int level) {
        StringJoiner labels = new StringJoiner("|");
        for (int c = 0; c < columns.getColumnCount(); c++) {
            labels.add(String.valueOf(columns.getValueAt(level, c)));
        }
        return labels.toString();
    }

    @Test
    public void expandAndCollapse() {
        // Collapsing East merges its cities into one "Total" row: 5 + 10 = 15 for 2009 and 7 for
        // 2010.
        click(rows, 0, 0, "Collapse");
        assertEquals(asList("East|Total|15|7", "West|LA|3|4"), rows());
        // West is now row 1. After collapsing it and expanding East, only West stays as a Total
        // row.
        click(rows, 1, 0, "Collapse");
        click(rows, 0, 0, "Expand");
        assertEquals(asList("East|Boston|5|null", "null|NY|10|7", "West|Total|3|4"), rows());
        click(rows, 0, 1, "Expand All");
        assertEquals(START, rows());
        // Row 2 is West's LA. Collapse Level folds every region at that level, not just West, and
        // Expand Level opens them all again.
        click(rows, 2, 0, "Collapse Level");
        assertEquals(asList("East|Total|15|7", "West|Total|3|4"), rows());
        click(rows, 0, 0, "Expand Level");
        assertEquals(START, rows());
    }

    @Test
    public void collapseAllSkipsHiddenRowFieldsOnlyInACell() {
        click(rows, 0, 0, "Hide Field");
        // Region is hidden, so Collapse All from a cell leaves the City rows alone. The cities are
        // then listed in order as Boston, LA, NY.
        click(rows, 0, 0, "Collapse All");
        assertEquals(asList("Boston|5|null", "LA|3|4", "NY|10|7"), rows());
        // Collapse All from the header's empty area folds everything into one Total row: 5 + 10 +
        // 3 = 18 and 7 + 4 = 11.
        click(rows, -1, -1, "Collapse All");
        assertEquals(asList("Total|18|11"), rows());
        click(rows, -1, -1, "Expand All");
        assertEquals(3, rows().size());
    }

    @Test
    public void collapseColumnHeaderAndTotalsFollowHiddenValues() {
        // With Year then City as column fields, level 0 shows each year only over its first city.
        // 2009 covers Boston, LA and NY; 2010 covers LA and NY.
        model.setRowFields(model.getField("Region"));
        model.setColumnFields(model.getField("Year"), model.getField("City"));
        model.setShowGrandTotalForRow(true);
        pane.bothHeadersUpdated();
        assertEquals("2009|null|null|2010|null", columns(0));
        assertEquals("Boston|LA|NY|LA|NY", columns(1));
        // Collapsing the column header leaves one Total column per year. The grand total row sums
        // the regions: 18 and 11.
        click(columns, -1, -1, "Collapse All");
        assertEquals("Total|Total", columns(1));
        assertEquals(asList("East|15|7", "West|3|4", "Grand Total|18|11"), rows());
        // Hiding East leaves only West in the grand total, so totals follow the hidden values.
        click(rows, 0, 0, "Hide");
        assertEquals(asList("West|3|4", "Grand Total|3|4"), rows());
    }

    @Test
    public void sort() {
        // After sorting regions descending, West comes first. Unsort on the City column puts
        // East's cities back in source order, NY before Boston.
        click(rows, 0, 0, "Sort Descending");
        click(rows, 1, 1, "Unsort");
        assertEquals(asList("West|LA|3|4", "East|NY|10|7", "null|Boston|5|null"), rows());
        click(rows, 1, 0, "Sort Ascending");
        assertEquals("East|NY|10|7", rows().get(0));
        // Sorting the column header descending shows 2010 before 2009.
        click(columns, 0, 0, "Sort Descending");
        assertEquals("2010|2009", columns(0));
    }

    @Test
    public void hideAndShowValues() {
        click(rows, 0, 0, "Hide");
        assertEquals(asList("West|LA|3|4"), rows());
        // The popup lists the hidden East value as an item, and clicking it shows East again.
        click(rows, 0, 0, "[East]");
        assertEquals(START, rows());
        // Hiding the 2010 column and LA (row 2, column 1) removes West entirely, since LA is its
        // only city.
        click(columns, 0, 1, "Hide");
        click(rows, 2, 1, "Hide");
        assertEquals(asList("East|Boston|5", "null|NY|10"), rows());
        // Reset Values from the column header brings back only 2010; LA stays hidden until Show
        // All on the row header.
        click(columns, 0, 0, "Reset Values");
        assertEquals(asList("East|Boston|5|null", "null|NY|10|7"), rows());
        click(rows, 0, 0, "Show All");
        assertEquals(START, rows());
    }

    @Test
    public void hideRowField() {
        // Hiding City sums each region: East 5 + 10 = 15 and 7, West 3 and 4.
        click(rows, 0, 1, "Hide Field");
        assertEquals(asList("East|15|7", "West|3|4"), rows());
        click(rows, 0, 0, "Show All Fields");
        assertEquals(START, rows());
    }

    @Test
    public void emptySourceValueMatchesOnlyItself() {
        // The null region is a value of its own. It sorts first and stays a separate row after
        // City is hidden, never merging with North or South.
        setUp(new Object[][]{{"North", "Apples", 2023, 12}, {"South", "Apples", 2023, 11}, {null, "Apples", 2023, 20}});
        assertEquals(asList("null|Apples|20", "North|Apples|12", "South|Apples|11"), rows());
        // Every record's City is Apples, so the descending sort on it changes no order.
        click(rows, 0, 1, "Sort Descending");
        click(rows, 0, 1, "Hide Field");
        assertEquals(asList("null|20", "North|12", "South|11"), rows());
    }

    @Test
    public void lastShownRowFieldCannotBeHidden() {
        click(rows, 0, 0, "Hide Field");
        // The second Hide Field lands on City, which is now the only row field shown. It is
        // refused, and the city rows stay.
        click(rows, 0, 0, "Hide Field");
        assertEquals(asList("Boston|5|null", "LA|3|4", "NY|10|7"), rows());
        click(rows, 0, 0, "Show All Fields");
        assertEquals(START, rows());
    }

    @Test
    public void grandTotals() {
        // The grand total row is added as row 3, with an empty second label, totals 18 and 11.
        // After Region is hidden it keeps one label.
        click(rows, 0, 0, "Show Grand Total");
        assertEquals("Grand Total|null|18|11", rows().get(3));
        click(rows, 0, 0, "Hide Field");
        assertEquals("Grand Total|18|11", rows().get(3));
        click(rows, 0, 0, "Show All Fields");
        // The column grand total adds each row's years: 5, 10 + 7 = 17, 3 + 4 = 7 and 18 + 11 =
        // 29.
        click(columns, -1, -1, "Show Grand Total");
        assertEquals("2009|2010|Grand Total", columns(0));
        assertEquals(asList("East|Boston|5|null|5", "null|NY|10|7|17", "West|LA|3|4|7", "Grand Total|null|18|11|29"), rows());
        click(rows, -1, -1, "Show Grand Total");
        assertEquals(3, rows().size());
    }

    @Test
    public void clearFilterOfClickedOrSelectedCells() {
        // Excluding values through the field changes only the model; `bothHeadersUpdated` makes
        // the pane show the change.
        model.getField("Year").setExcludedValues(2010);
        pane.bothHeadersUpdated();
        assertEquals("2009", columns(0));
        click(columns, 0, 0, "Clear Filter");
        assertEquals("2009|2010", columns(0));

        model.getField("Region").setExcludedValues("West");
        model.getField("City").setExcludedValues("NY");
        pane.bothHeadersUpdated();
        // Clear Filter on a clicked Region cell clears only Region's filter. West comes back,
        // while NY stays excluded by City.
        click(rows, 0, 0, "Clear Filter");
        assertEquals(asList("East|Boston|5|null", "West|LA|3|4"), rows());
        model.getField("Region").setExcludedValues("West");
        pane.bothHeadersUpdated();
        // With extend set, the second call widens the selection across the Region and City cells.
        // Clear Filter then clears both fields, even though only one cell was clicked.
        rows.changeSelection(0, 0, false, false);
        rows.changeSelection(0, 1, false, true);
        click(rows, 0, 0, "Clear Filter");
        assertEquals(START, rows());
    }

    @Test
    public void popupAndAutoScrollInWindow() throws Exception {
        // Sixteen records, cities Ca to Cp, with sales 0 to 15, which sum to 120. Their 16 rows of
        // 16 px are 256 px tall.
        Object[][] data = new Object[16][];
        for (int i = 0; i < data.length; i++) {
            data[i] = new Object[]{"R", "C" + (char) ('a' + i), 2009, i};
        }
        setUp(data);
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(pane);
                frame.pack();
                // the data (256 px) is taller than the viewport (240 px), not than the scroll pane
                JViewport viewport = pane.getScrollPane().getViewport();
                Dimension size = frame.getSize();
                // Grows the frame by whatever the viewport lacks, so the viewport becomes exactly
                // 240 px tall.
                frame.setSize(size.width, size.height + 240 - viewport.getExtentSize().height);
                frame.setVisible(true);
                frame.validate();
                assertEquals(240, viewport.getExtentSize().height);
                // The popup-trigger flag is true, so the right press opens the header popup. The
                // open popup is read back from the MenuSelectionManager's selected path.
                rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
                MenuElement[] popup = MenuSelectionManager.defaultManager().getSelectedPath();
                assertTrue(click(popup[0].getSubElements(), "Collapse"));
                assertEquals(asList("R|Total|120"), rows());
                // the header fills its viewport, so a click below its rows opens the empty area's popup
                frame.validate();
                assertTrue(rows.contains(5, 100));
                rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 100, 1, true, MouseEvent.BUTTON3));
                assertTrue(click(MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements(), "Expand All"));
                assertEquals(16, rows().size());
                frame.validate();
                // Pressing on row 0 and dragging to y = 260, past the 240 px viewport, starts
                // auto-scrolling.
                rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 260, 1, false, MouseEvent.NOBUTTON));
            });
            // The wait happens off the event thread, so the scrolling can run meanwhile. The view
            // can go at most 256 - 240 = 16 px, one row.
            Thread.sleep(600);
            SwingUtilities.invokeAndWait(() -> assertEquals(16, pane.getScrollPane().getViewport().getViewPosition().y));
        }
        finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
