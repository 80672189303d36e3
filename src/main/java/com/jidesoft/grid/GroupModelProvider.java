package com.jidesoft.grid;

/**
 * A model that groups rows by the values of some columns of the model it wraps.
 */
public interface GroupModelProvider {
    /**
     * @return the number of group columns.
     */
    int getGroupColumnCount();

    /**
     * @param index the index among the group columns, the outermost group first
     * @return the column of the wrapped model that the rows are grouped by at that level.
     */
    int getGroupColumnAt(int index);
}
