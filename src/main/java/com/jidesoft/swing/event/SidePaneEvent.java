/*
 * An AWT event that carries the SidePaneItem of the tab whose selection changed. The id given to
 * the AWTEvent constructor tells selection from deselection, and listeners read the item back
 * through getSidePaneItem.
 */
package com.jidesoft.swing.event;

import com.jidesoft.swing.SidePaneItem;

import java.awt.AWTEvent;

/**
 * Tells that a tab of a side pane was selected or deselected.
 */
public class SidePaneEvent extends AWTEvent {
    /**
     * The id of the event fired when a tab is selected.
     */
    public static final int SIDE_PANE_TAB_SELECTED = 4099;
    /**
     * The id of the event fired when a tab is deselected.
     */
    public static final int SIDE_PANE_TAB_DESELECTED = 4100;

    /**
     * Set once by the constructor and never changed; it is null if the caller passes null.
     */
    private final SidePaneItem _sidePaneItem;

    /**
     * Creates an event.
     *
     * @param source the side pane
     * @param id     SIDE_PANE_TAB_SELECTED or SIDE_PANE_TAB_DESELECTED
     * @param item   the item of the tab
     */
    public SidePaneEvent(Object source, int id, SidePaneItem item) {
        super(source, id);
        _sidePaneItem = item;
    }

    /**
     * @return the item of the tab.
     */
    public SidePaneItem getSidePaneItem() {
        return _sidePaneItem;
    }
}
