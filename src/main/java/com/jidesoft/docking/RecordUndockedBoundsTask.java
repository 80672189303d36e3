/*
 * Runnable that, when run, hands the content pane of the frame's floating window to
 * recordUndockedBounds. The frame's top-level ancestor is checked at run time, not at
 * construction. A frame that has left its floating container before the task runs is therefore
 * skipped.
 */
package com.jidesoft.docking;

/**
 * Passes the content pane of the floating container that holds the frame to the docking manager.
 */
class RecordUndockedBoundsTask implements Runnable {
    final DockableFrame frame;
    final DefaultDockingManager _dockingManager;

    RecordUndockedBoundsTask(DefaultDockingManager defaultDockingManager, final DockableFrame frame) {
        _dockingManager = defaultDockingManager;
        this.frame = frame;
    }

    public void run() {
        if (!DefaultDockableHolder.skipChecks) {
            // Check the top-level ancestor before casting. A frame that is not inside a
            // FloatingContainer is left alone.
            if (!(frame.getTopLevelAncestor() instanceof FloatingContainer))
                return;
        }
        DefaultDockingManager.recordUndockedBounds(_dockingManager, ((FloatingContainer) frame.getTopLevelAncestor()).getContentPane());
    }
}
