/*
 * Listens to a dockable frame's property changes. A key change moves the manager's record from the
 * old key to the new one, and a transient change removes the frame's context or stores it again.
 * With DefaultDockableHolder.skipChecks set, the key branch is skipped and every event removes the
 * context.
 */
package com.jidesoft.docking;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the manager's per-key records in step with a DockableFrame's "key" and "transient"
 * properties.
 */
class FrameKeyAndTransientListener implements PropertyChangeListener {
    final DefaultDockingManager _dockingManager;

    FrameKeyAndTransientListener(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    /**
     * Each event takes at most one branch: the property name picks it, or skipChecks forces the
     * transient branch.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        boolean skipChecks = DefaultDockableHolder.skipChecks;
        // Example: setKey from A to B fires old A and new B, and changeKey receives both.
        if (!skipChecks && "key".equals(evt.getPropertyName())) {
            // A renamed frame passes both the old and the new key so the entry can be moved.
            DefaultDockingManager.changeKey(_dockingManager, (String) evt.getOldValue(), (String) evt.getNewValue());
        }

        if (skipChecks || "transient".equals(evt.getPropertyName())) {
            // The source is cast unchecked, so this listener must only be registered on
            // DockableFrames.
            DockableFrame frame = (DockableFrame) evt.getSource();
            // Boolean.TRUE.equals is false for both false and null, so any value other than true
            // stores the context again.
            if (skipChecks || Boolean.TRUE.equals(evt.getNewValue())) {
                // A transient frame has its context removed; otherwise the context is stored again
                // under its key.
                _dockingManager.removeContext(frame.getKey());
            } else {
                DefaultDockingManager.putContext(_dockingManager, frame.getKey(), frame.getContext());
            }
        }
    }
}
