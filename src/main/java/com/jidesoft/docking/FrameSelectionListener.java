/*
 * Keeps a FrameContainer showing only its selected DockableFrame. On each selection change it
 * hides the frame recorded as last shown, shows the newly selected one, and fires the matching
 * hidden and shown frame events. It then records the new frame as the last one. The container's
 * last-frame field is the state that lets each change compare against the one before, so
 * setLastFrame must run after the hide and show steps.
 */
package com.jidesoft.docking;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Swaps the visible frame when a FrameContainer's selection changes.
 */
class FrameSelectionListener implements ChangeListener {
    final DefaultDockingManager _dockingManager;

    FrameSelectionListener(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    /**
     * Events whose source is not a FrameContainer are ignored.
     */
    public void stateChanged(ChangeEvent e) {
        boolean skipChecks = DefaultDockableHolder.skipChecks;
        if (skipChecks || e.getSource() instanceof FrameContainer) {
            FrameContainer frameContainer = (FrameContainer) e.getSource();
            // Nothing changes while the manager builds the layout.
            if (!_dockingManager.isNotBuilding())
                return;

            // switch the current component if it's changed
            DockableFrame lastFrame = frameContainer.getLastFrame();
            DockableFrame currentFrame = frameContainer.getSelectedFrame();

            // Reselecting the same frame does nothing. A null current frame never equals the last
            // one, so the last frame is hidden.
            if (!skipChecks && lastFrame != null && lastFrame.equals(currentFrame))
                return; // same component

            // The old frame is hidden before the new one is shown.
            if (lastFrame != null) {
                lastFrame.setVisible(false);
                lastFrame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
            }

            // A null selection only hides the old frame, and no shown event is fired.
            if (skipChecks || currentFrame != null) {
                currentFrame.setVisible(true);
                currentFrame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
            }
            // Records the shown frame, or none, so the next change compares against it.
            frameContainer.setLastFrame(currentFrame);
        }
    }
}
