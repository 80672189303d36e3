/*
 * An event object that tells chart model listeners what changed: a change type plus the starting
 * index and size of the affected run of entries. Equality and hashing use the type, index and
 * size, but not the event source.
 */
package com.jidesoft.chart.model;

import java.util.EventObject;

/**
 *	An event type made available to listeners of a ChartModel instance. It carries the change type
 *  as well as the index and size of the affected range.
 *
 */
public class ChartModelChangeEvent extends EventObject {
    private static final long serialVersionUID = 3430220911507598037L;

    private ChartModelChangeType changeType;
    private int index = 0;
    /**
     * The default of 1 is kept by the three-argument constructor, so a single-index event covers
     * exactly one entry.
     */
    private int size = 1;

    // change affecting a single index
    public ChartModelChangeEvent(Object source, ChartModelChangeType changeType, int index) {
        super(source);
        this.changeType = changeType;
        this.index = index;
    }

    // change affecting size entries starting at index
    public ChartModelChangeEvent(Object source, ChartModelChangeType changeType, int index, int size) {
        super(source);
        this.changeType = changeType;
        this.index = index;
        this.size = size;
    }

    public ChartModelChangeType getChangeType() {
        return changeType;
    }

    /**
     * Because equals and hashCode depend on the change type, changing it alters an event's hash;
     * do not do this while the event is held in a hash-based collection.
     */
    public void setChangeType(ChartModelChangeType changeType) {
        this.changeType = changeType;
    }

    public int getIndex() {
        return index;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null change type is allowed and hashes as 0, in line with the null handling in equals.
        result = prime * result + ((changeType == null) ? 0 : changeType.hashCode());
        result = prime * result + index;
        result = prime * result + size;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ChartModelChangeEvent other = (ChartModelChangeEvent) obj;
        if (changeType == null) {
            if (other.changeType != null) {
                return false;
            }
        } else if (!changeType.equals(other.changeType)) {
            return false;
        }
        if (index != other.index) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the type is printed; two events that differ in index or size print the same text.
        return String.format("#<ChartModelChangeEvent type=%s>", changeType);
    }
}
