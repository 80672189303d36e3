package com.jidesoft.grid;

import javax.swing.table.TableColumnModel;

/**
 * A header that can show groups of columns in rows above the column titles.
 */
public class NestedTableHeader extends EditableTableHeader {

    /**
     * Creates a header for a column model.
     *
     * @param columnModel the column model
     */
    public NestedTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    /**
     * @return the number of header rows.
     */
    public int getRowCount() {
        return 1;
    }
}
