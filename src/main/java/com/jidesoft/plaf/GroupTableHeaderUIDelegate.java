package com.jidesoft.plaf;

/**
 * The measurements of the delegate of a {@link com.jidesoft.grid.GroupTableHeader}.
 */
public interface GroupTableHeaderUIDelegate {
    /**
     * @return the preferred height of the column headers, without the group area.
     */
    int getActualHeaderHeight();

    /**
     * @param groupIndex the index among the group columns
     * @return the height of that group column's cell, -1 if there is none.
     */
    int getGroupColumnPreferredHeight(int groupIndex);

    /**
     * @param actualModelColumn a column of the model the group model wraps
     * @return the width of its cell in the group area.
     */
    int getActualModelPreferredWidth(int actualModelColumn);
}
