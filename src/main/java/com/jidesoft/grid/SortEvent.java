/*
 * Carries only its source, the sortable model whose sort order is about to change or has changed.
 */
package com.jidesoft.grid;

import java.util.EventObject;

/**
 * The event of a change of the sort order of an {@link ISortableTableModel}.
 */
public class SortEvent extends EventObject {
    /**
     * Creates an event.
     *
     * @param source the sortable model
     */
    public SortEvent(Object source) {
        super(source);
    }
}
