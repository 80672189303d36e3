package com.jidesoft.docking;

import java.util.Comparator;

class DefaultDockingManager$8$2 implements Comparator<DockingManager> {
    final DefaultDockingManager$8 _group;

    DefaultDockingManager$8$2(DefaultDockingManager$8 comparator) {
        _group = comparator;
    }

    /**
     * Reverse of the other comparator: o1 sorts before o2 when isDockingManagerAncestor(o1's main
     * container, o2) holds.
     */
    public int compare(DockingManager o1, DockingManager o2) {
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
