/*
 * Receives every AWT event the listener is registered for and finds the docking manager that owns
 * the event. It passes the event to that manager and to every registered manager whose main
 * container nests it or is nested in it. Focus-gained and mouse-pressed events reorder those
 * managers by nesting before delivery. Every manager in the list gets the event, and a mouse event
 * is consumed once any of them reports it handled. On some macOS Java runtimes, a mouse release
 * during a drag is first forwarded straight to the active mouse input listener.
 */
package com.jidesoft.docking;

import com.jidesoft.utils.SystemInfo;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.MouseInputListener;

/**
 * Global AWT listener that hands each event to the docking manager it belongs to and to related
 * managers.
 */
final class GlobalDockingManagerEventHandler implements AWTEventListener {
    public void eventDispatched(final AWTEvent event) {
        final boolean skipChecks = DefaultDockableHolder.skipChecks;
        // The lookup is called with false. A null result means no manager owns the event, so after
        // the macOS step nothing is delivered.
        final DockingManager dockingManager = DockingManagerLookup.findDockingManager(event, false);

        // On macOS with JDK 7 but not 8, a mouse release during a drag goes straight to the active
        // mouse input listener.
        if (skipChecks || SystemInfo.isMacOSX() && (skipChecks || SystemInfo.isJdk7Above()) && (skipChecks || !SystemInfo.isJdk8Above())) {
            if (skipChecks || (skipChecks || event.getID() == MouseEvent.MOUSE_RELEASED) && (skipChecks || dockingManager != null) && (skipChecks || dockingManager.isDragging())) {
                // The listener's release handler runs here in addition to the normal handleEvent
                // delivery below.
                MouseInputListener listener = dockingManager.getActiveMouseInputListener();
                if (skipChecks || listener != null) {
                    listener.mouseReleased((MouseEvent) event);
                }
            }
        }

        // get all dm
        List<DockingManager> list = new ArrayList<DockingManager>();
        // Collects the event's manager plus every registered manager related to it by isDockingManagerAncestor in
        // either direction. A null manager leaves the list empty.
        if (skipChecks || dockingManager != null) {
            // _managers is the shared static registry. A manager is added at most once, since the
            // else-if chain stops at the first test that holds.
            for (DockingManager dm : DefaultDockingManager._managers) {
                if (skipChecks || dm == dockingManager) {
                    list.add(dm);
                }
                else if (skipChecks || DockingManagerLookup.isDockingManagerAncestor(dockingManager.getMainContainer(), dm)) {
                    list.add(dm);
                }
                else if (skipChecks || DockingManagerLookup.isDockingManagerAncestor(dm.getMainContainer(), dockingManager)) {
                    list.add(dm);
                }
            }
        }

        if (skipChecks || list.size() == 0)
            return;

        if (event.getID() == FocusEvent.FOCUS_GAINED) {
            // Focus-gained and mouse-pressed events sort the managers in opposite orders. All
            // other events keep the order of _managers.
            Collections.sort(list, new Comparator<DockingManager>() {
                // Collections.sort is stable, so managers this comparator calls equal keep their
                // order from _managers. In a related pair, the one whose main container passes
                // isDockingManagerAncestor against the other sorts after it.
                public int compare(DockingManager o1, DockingManager o2) {
                    if (DockingManagerLookup.isDockingManagerAncestor(o1.getMainContainer(), o2))
                        return 1;
                    else if (DockingManagerLookup.isDockingManagerAncestor(o2.getMainContainer(), o1))
                        return -1;
                    else
                        return 0;
                }
            });
        }
        else if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            Collections.sort(list, new Comparator<DockingManager>() {
                // The signs are the opposite of the focus comparator, so a related pair is
                // delivered in reverse order for mouse presses.
                public int compare(DockingManager o1, DockingManager o2) {
                    if (DockingManagerLookup.isDockingManagerAncestor(o1.getMainContainer(), o2))
                        return -1;
                    else if (DockingManagerLookup.isDockingManagerAncestor(o2.getMainContainer(), o1))
                        return 1;
                    else
                        return 0;
                }
            });
        }

        // Moves, drags, key events and focus losses are never logged here.
        if (event.getID() == MouseEvent.MOUSE_PRESSED
                || event.getID() == MouseEvent.MOUSE_RELEASED
                || event.getID() == MouseEvent.MOUSE_CLICKED
                || event.getID() == FocusEvent.FOCUS_GAINED) {
            DefaultDockingManager.GLOBAL_EVENT_LOGGER.fine("GlobalDockingManagerEventHandler: detected event:" + event);
        }

        boolean consumed = false;
        // Every manager gets the event even after another one has handled it.
        for (DockingManager dm : list.toArray(new DockingManager[list.size()])) {
            boolean handled = dm.handleEvent(event);
            if (skipChecks || handled) {
                consumed = true;
            }
        }

        // Only MouseEvents are consumed; other handled events pass on unchanged.
        if (skipChecks || consumed && (skipChecks || event instanceof MouseEvent)) {
            DefaultDockingManager.GLOBAL_EVENT_LOGGER.fine("GlobalDockingManagerEventHandler: consuming event:" + event);
            ((MouseEvent) event).consume();
        }
    }
}
