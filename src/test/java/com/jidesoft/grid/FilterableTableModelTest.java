/*
 * Checks FilterableTableModel's row filtering over a DefaultTableModel and how
 * CustomValueFilterListSelectionModel treats its special list entries. Filters take effect only on
 * refresh, a row must pass every column's filters, a column's possible values ignore that column's
 * own filter, and edits to the source data refilter without a refresh.
 */
package com.jidesoft.grid;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.filter.NotFilter;

import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import static org.junit.Assert.*;

public class FilterableTableModelTest {
    @Test
    public void rowsPassEveryColumnsFiltersAndValuesIgnoreTheirOwn() {
        DefaultTableModel data = new DefaultTableModel(new Object[][]{{"Pear", 5}, {"Apple", 3}, {null, 7}, {"Apple", 1}}, new Object[]{"F", "Q"});
        FilterableTableModel model = new FilterableTableModel(data);
        model.addFilter(0, new SingleValueFilter("Apple"));
        // Adding a filter changes nothing until refresh, so all four rows still show.
        assertEquals(4, model.getRowCount());
        model.refresh();
        assertEquals(2, model.getRowCount());
        // View row 1 is the second "Apple", source row 3.
        assertEquals(3, model.getActualRowAt(1));
        model.addFilter(1, new NotFilter(new MultipleValuesFilter(new Object[]{1})));
        model.refresh();
        assertEquals(1, model.getRowCount());
        // Column 0's values come from the rows passing column 1's filter (rows 0 to 2), so Pear
        // and null are listed; column 1's values come from the two Apple rows only.
        assertEquals("[null, Apple, Pear]", Arrays.toString(model.getPossibleValues(0, ObjectComparatorManager.getComparator(String.class))));
        assertEquals("[3, 1]", Arrays.toString(model.getPossibleValues(1, null)));
        data.setValueAt("Apple", 0, 0);
        // Row 0 becomes Apple with 5, passes both filters and shows at once.
        assertEquals(2, model.getRowCount());
        model.removeAllFilters(1);
        model.refresh();
        assertEquals(3, model.getRowCount());
    }

    @Test
    public void specialRowsAreCheckedOnlyAloneAndAllFollowsTheValues() {
        DefaultListModel<Object> items = new DefaultListModel<>();
        for (Object item : new Object[]{"(All)", "(Custom...)", "dynamic", "a", "b"}) {
            items.addElement(item);
        }
        CustomValueFilterListSelectionModel selection = new CustomValueFilterListSelectionModel(2, 3);
        selection.setModel(items);
        // Selecting everything leaves entries 1 and 2 unselected, while the plain values are
        // selected.
        selection.addSelectionInterval(0, 4);
        assertFalse(selection.isSelectedIndex(1) || selection.isSelectedIndex(2));
        assertTrue(selection.isSelectedIndex(4));
        // Dropping "a" clears "(All)", and selecting it again brings "(All)" back, so it follows
        // whether every value is selected.
        selection.removeSelectionInterval(3, 3);
        assertFalse(selection.isSelectedIndex(0));
        selection.addSelectionInterval(3, 3);
        assertTrue(selection.isSelectedIndex(0));
        // Index 2 can still be selected on its own.
        selection.addSelectionInterval(2, 2);
        assertTrue(selection.isSelectedIndex(2));
    }
}
