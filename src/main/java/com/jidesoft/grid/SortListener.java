package com.jidesoft.grid;

import java.util.EventListener;

/**
 * Listens to the sorting of an {@link ISortableTableModel}.
 */
public interface SortListener extends EventListener {
    /**
     * Called before the sort order changes.
     *
     * @param event the event
     */
    void sortChanging(SortEvent event);

    /**
     * Called after the sort order changed.
     *
     * @param event the event
     */
    void sortChanged(SortEvent event);
}
