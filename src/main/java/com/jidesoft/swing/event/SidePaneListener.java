package com.jidesoft.swing.event;

import java.util.EventListener;

/**
 * Hears of the tabs of a side pane being selected and deselected.
 */
public interface SidePaneListener extends EventListener {
    /**
     * A tab was selected.
     */
    void sidePaneTabSelected(SidePaneEvent e);

    /**
     * A tab was deselected.
     */
    void sidePaneTabDeselected(SidePaneEvent e);
}
