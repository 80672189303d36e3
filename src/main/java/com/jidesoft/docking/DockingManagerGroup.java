/*
 * Keeps one selected docking manager by reference; selecting another replaces it, and none is
 * selected until setSelected is first called.
 */
package com.jidesoft.docking;

/**
 * Docking managers of which one at a time is selected: the one last made active.
 */
public class DockingManagerGroup {
    private DockingManager _selected;

    /**
     * @param dockingManager a manager
     * @return true if it is the selected manager.
     */
    public boolean isSelected(DockingManager dockingManager) {
        // Compares by identity; asking about null while nothing is selected gives true.
        return _selected == dockingManager;
    }

    /**
     * Selects a manager.
     *
     * @param dockingManager the manager
     */
    public void setSelected(DockingManager dockingManager) {
        // Passing null clears the selection.
        _selected = dockingManager;
    }
}
