package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A table model that wraps another one, such as a sorting or filtering model.
 */
public interface TableModelWrapper extends TableModel {
    /**
     * Gets the wrapped model.
     *
     * @return the model this one wraps.
     */
    TableModel getActualModel();
}
