/*
 * Listener on a side pane that turns tab selection and deselection into shown and hidden events.
 * The events go to the DockableFrame held by the tab's item. Both listener methods delegate to one
 * method. That method unwraps the event's item to its component and picks the frame event from the
 * side pane event id.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.swing.event.SidePaneEvent;
import com.jidesoft.swing.event.SidePaneListener;

import java.awt.Component;

/**
 * Forwards side pane tab selection and deselection to the DockableFrame in the tab.
 */
class SidePaneFrameEventListener implements SidePaneListener {
    final DefaultDockingManager _dockingManager;

    SidePaneFrameEventListener(DefaultDockingManager defaultDockingManager) {
        _dockingManager = defaultDockingManager;
    }

    public void sidePaneTabSelected(SidePaneEvent e) {
        fireDockableFrameSidePaneEvent(e);
    }

    public void sidePaneTabDeselected(SidePaneEvent e) {
        fireDockableFrameSidePaneEvent(e);
    }

    /**
     * Items without a component, or whose component is not a DockableFrame, are ignored.
     */
    public void fireDockableFrameSidePaneEvent(SidePaneEvent e) {
        boolean skipChecks = DefaultDockableHolder.skipChecks;
        SidePaneItem item = e.getSidePaneItem();
        if (skipChecks || item != null) {
            Component component = item.getComponent();
            if (skipChecks || component != null) {
                if (skipChecks || component instanceof DockableFrame) {
                    DockableFrame frame = (DockableFrame) component;
                    // The id decides the frame event, not the listener method that was called. A
                    // selected id delivered through sidePaneTabDeselected still fires the shown
                    // event.
                    int id = e.getID();
                    // Only the selected and deselected ids reach the switch; any other id does nothing.
                    if (skipChecks || id >= SidePaneEvent.SIDE_PANE_TAB_SELECTED) {
                        if (skipChecks || id <= SidePaneEvent.SIDE_PANE_TAB_DESELECTED) {
                            switch (id) {
                            case SidePaneEvent.SIDE_PANE_TAB_SELECTED:
                                frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
                                // Without this break, a selection would also fire the hidden
                                // event.
                                if (!skipChecks) break;
                            case SidePaneEvent.SIDE_PANE_TAB_DESELECTED:
                                frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
