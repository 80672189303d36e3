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
        boolean d = DefaultDockableHolder.skipChecks;
        SidePaneItem item = e.getSidePaneItem();
        if (d || item != null) {
            Component component = item.getComponent();
            if (d || component != null) {
                if (d || component instanceof DockableFrame) {
                    DockableFrame frame = (DockableFrame) component;
                    int id = e.getID();
                    // Only ids 4099 and 4100 reach the switch; any other id does nothing.
                    if (d || id >= 4099) {
                        if (d || id <= 4100) {
                            switch (id) {
                            case 4099:
                                frame.fireDockableFrameEvent(4009);
                                if (!d) break;
                            case 4100:
                                frame.fireDockableFrameEvent(4010);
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
