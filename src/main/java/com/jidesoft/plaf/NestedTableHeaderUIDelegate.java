package com.jidesoft.plaf;

import com.jidesoft.grid.TableColumnGroup;

import java.awt.Dimension;

/**
 * The measurements of the delegate of a {@link com.jidesoft.grid.NestedTableHeader}.
 */
public interface NestedTableHeaderUIDelegate {
    /**
     * @param group the group
     * @return the width of its visible columns and the height of its row.
     */
    Dimension getSize(TableColumnGroup group);

    /**
     * @param group the group
     * @return the width the group's title needs.
     */
    int getPreferredWidth(TableColumnGroup group);

    /**
     * @param row the header row
     * @return the preferred height of the row, -1 for a row that does not exist.
     */
    int getRowPreferredHeight(int row);
}
