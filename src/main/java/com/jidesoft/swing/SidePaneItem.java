/*
 * Holds a fixed title and component for one side-pane tab.
 */
package com.jidesoft.swing;

import java.awt.Component;

/**
 * One tab of a {@link SidePane}: a title and the component that the tab stands for.
 */
public class SidePaneItem {
    /**
     * SidePane keys items by the object itself, and equals is not overridden, so two items with
     * equal titles are separate tabs.
     */
    private final String _title;
    private final Component _component;

    /**
     * Creates an item.
     *
     * @param title     the tab's title
     * @param component the component the tab stands for
     */
    public SidePaneItem(String title, Component component) {
        _title = title;
        _component = component;
    }

    /**
     * @return the tab's title.
     */
    public String getTitle() {
        return _title;
    }

    /**
     * @return the component the tab stands for.
     */
    public Component getComponent() {
        return _component;
    }
}
