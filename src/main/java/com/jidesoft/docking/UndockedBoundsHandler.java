/*
 * Tree-walk handler that stores each showing DockableFrame's current size and screen position as
 * its undocked bounds. Recording mode is switched on around setUndockedBounds and always switched
 * back off.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Records the on-screen bounds of each DockableFrame in a tree as its undocked bounds.
 */
class UndockedBoundsHandler implements JideSwingUtilities.Handler {
    final DefaultDockingManager _dockingManager;

    UndockedBoundsHandler(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    public boolean condition(Component component) {
        return component instanceof DockableFrame;
    }

    public void action(Component component) {
        DockableFrame dockableFrame = (DockableFrame) component;
        Rectangle bounds = dockableFrame.getBounds();
        if (!DefaultDockableHolder.skipChecks) {
            // getLocationOnScreen throws for a component that is not showing, so hidden frames are
            // skipped.
            if (!dockableFrame.isShowing())
                return;
        }
        // An exception from getLocationOnScreen skips the frame, for example when it stops showing
        // after the check.
        try {
            // Only the location changes, to screen coordinates; width and height stay from
            // getBounds. For example, (10,20,300,200) at screen (410,320) becomes
            // (410,320,300,200).
            bounds.setLocation(dockableFrame.getLocationOnScreen());
            // Recording is switched on only after the screen location is known, so a failure there
            // leaves the frame's undocked bounds untouched.
            dockableFrame.setRecordingBounds(true);
            dockableFrame.setUndockedBounds(bounds);
        } catch (Exception e) {
            // ignore
        } finally {
            // Runs in finally so recording is switched off even when setUndockedBounds throws.
            dockableFrame.setRecordingBounds(false);
        }
    }

    public void postAction(Component component) {
        // do nothing
    }

}
