package com.jidesoft.grid;

/**
 * A table model that decides which columns can be dragged in the header.
 */
public interface ColumnDraggableSupport {
    /**
     * @param column the column index in this model
     * @return true if the column can be dragged, and other columns can be dragged past it.
     */
    boolean isColumnDraggable(int column);
}
