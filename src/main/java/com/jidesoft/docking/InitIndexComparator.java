/*
 * Comparator that sorts DockableFrames by their init index, in ascending order.
 */
package com.jidesoft.docking;

import java.util.Comparator;

/**
 * Orders frames by ascending init index. For example, 2 before 5; equal indexes compare as 0.
 */
class InitIndexComparator implements Comparator<DockableFrame> {
    final DefaultDockingManager _dockingManager;

    InitIndexComparator(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    /**
     * Compares with relational operators instead of returning o1 minus o2, so extreme index values
     * cannot overflow to the wrong sign.
     */
    public int compare(DockableFrame o1, DockableFrame o2) {
        boolean skipChecks = DefaultDockableHolder.skipChecks;
        if (skipChecks || o1.getInitIndex() > o2.getInitIndex()) {
            return 1;
        }
        else if (skipChecks || o1.getInitIndex() < o2.getInitIndex()) {
            return -1;
        }
        else {
            return 0;
        }
    }
}
