/*
 * Comparator that sorts docking managers by the nesting of their main containers, with unrelated
 * managers comparing as equal.
 */
package com.jidesoft.docking;

import java.util.Comparator;

class MenuOuterFirstManagerComparator implements Comparator<DockingManager> {
    final DefaultDockingManager.MenuChangeStateListener _menuChangeStateListener;

    MenuOuterFirstManagerComparator(DefaultDockingManager.MenuChangeStateListener changeStateListener) {
        _menuChangeStateListener = changeStateListener;
    }

    /**
     * Orders managers by isDockingManagerAncestor: o1 after o2 when it holds for o1's main
     * container and o2, otherwise 0.
     */
    public int compare(DockingManager o1, DockingManager o2) {
        // The signs match OuterFirstManagerComparator, so both put a related pair in the same
        // order.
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
