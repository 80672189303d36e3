/*
 * Comparator that sorts docking managers by how their main containers nest, leaving unrelated
 * managers equal.
 */
package com.jidesoft.docking;

import java.util.Comparator;

class InnerFirstManagerComparator implements Comparator<DockingManager> {
    final InitIndexComparator _initIndexComparator;

    InnerFirstManagerComparator(InitIndexComparator comparator) {
        _initIndexComparator = comparator;
    }

    /**
     * Reverse of the other comparator: o1 sorts before o2 when isDockingManagerAncestor(o1's main
     * container, o2) holds.
     */
    public int compare(DockingManager o1, DockingManager o2) {
        // The signs are the opposite of OuterFirstManagerComparator, so sorting with each puts
        // every related pair in reversed order.
        if (DockingUtils.isDockingManagerAncestor(o1.getMainContainer(), o2)) {
            return -1;
        }
        else if (DockingUtils.isDockingManagerAncestor(o2.getMainContainer(), o1)) {
            return 1;
        }
        else {
            return 0;
        }
    }
}
