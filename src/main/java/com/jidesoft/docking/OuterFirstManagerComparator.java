/*
 * Comparator that sorts docking managers by nesting, in the reverse order of
 * InnerFirstManagerComparator.
 */
package com.jidesoft.docking;

import java.util.Comparator;

class OuterFirstManagerComparator implements Comparator<DockingManager> {
    final InitIndexComparator _initIndexComparator;

    OuterFirstManagerComparator(InitIndexComparator comparator) {
        _initIndexComparator = comparator;
    }

    /**
     * o1 sorts after o2 when isDockingManagerAncestor(o1's main container, o2) holds. Unrelated
     * managers compare equal.
     */
    public int compare(DockingManager o1, DockingManager o2) {
        // A stable sort leaves unrelated managers in their input order, since they compare as 0.
        if (DockingUtils.isDockingManagerAncestor(o1.getMainContainer(), o2)) {
            return 1;
        }
        else if (DockingUtils.isDockingManagerAncestor(o2.getMainContainer(), o1)) {
            return -1;
        }
        else {
            return 0;
        }
    }
}
