/*
 * Keeps its tabs as toggle buttons that take no focus, in a map ordered by insertion, with a
 * single selected item. Clicks, removal and direct calls all go through setSelectedItem. It sets
 * every button's state to match, then fires a deselection for the old item before a selection for
 * the new one.
 */
package com.jidesoft.swing;

import com.jidesoft.swing.event.SidePaneEvent;
import com.jidesoft.swing.event.SidePaneListener;

import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * A strip of tabs along one side of a window. At most one tab is selected; clicking a tab selects it, clicking the
 * selected tab deselects it. Listeners hear of each selection and deselection.
 */
public class SidePane extends JPanel {
    /**
     * A LinkedHashMap, so getItems and the buttons keep the order in which items were added.
     */
    private final Map<SidePaneItem, JToggleButton> _items = new LinkedHashMap<>();
    private SidePaneItem _selectedItem;

    /**
     * Creates an empty side pane.
     *
     * @param orientation SwingConstants.HORIZONTAL for a top or bottom strip, VERTICAL for a left or right one
     */
    public SidePane(int orientation) {
        if (orientation == SwingConstants.VERTICAL) {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
        else {
            // Any value other than VERTICAL gives a flow with no gaps along the leading edge.
            setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        }
    }

    /**
     * Adds a tab for the item.
     *
     * @param item the item
     */
    public void addItem(SidePaneItem item) {
        JToggleButton button = new JToggleButton(item.getTitle());
        button.setFocusable(false);
        // The test runs at click time, so a click on the selected tab passes null and deselects
        // it.
        button.addActionListener(e -> setSelectedItem(_selectedItem == item ? null : item));
        _items.put(item, button);
        add(button);
        revalidate();
        repaint();
    }

    /**
     * Removes the item's tab, deselecting it first if it is selected.
     *
     * @param item the item
     */
    public void removeItem(SidePaneItem item) {
        if (item == _selectedItem) {
            // Deselecting while the button is still in the pane lets listeners hear of it before
            // the tab goes.
            setSelectedItem(null);
        }
        JToggleButton button = _items.remove(item);
        if (button != null) {
            remove(button);
            revalidate();
            repaint();
        }
    }

    /**
     * @return the items, in the order of their tabs.
     */
    public SidePaneItem[] getItems() {
        // Returns a new array, so changing it does not change the pane.
        return _items.keySet().toArray(new SidePaneItem[0]);
    }

    /**
     * Selects an item, deselecting the one selected before.
     *
     * @param item the item to select, or null to deselect
     */
    public void setSelectedItem(SidePaneItem item) {
        SidePaneItem old = _selectedItem;
        if (old == item) {
            return;
        }
        _selectedItem = item;
        for (Map.Entry<SidePaneItem, JToggleButton> entry : _items.entrySet()) {
            // A clicked JToggleButton has already toggled itself, so each button is set again here
            // to keep at most one pressed.
            entry.getValue().setSelected(entry.getKey() == item);
        }
        if (old != null) {
            fireSidePaneEvent(new SidePaneEvent(this, SidePaneEvent.SIDE_PANE_TAB_DESELECTED, old));
        }
        if (item != null) {
            fireSidePaneEvent(new SidePaneEvent(this, SidePaneEvent.SIDE_PANE_TAB_SELECTED, item));
        }
    }

    /**
     * @param l the listener to add
     */
    public void addSidePaneListener(SidePaneListener l) {
        listenerList.add(SidePaneListener.class, l);
    }

    private void fireSidePaneEvent(SidePaneEvent e) {
        for (SidePaneListener l : listenerList.getListeners(SidePaneListener.class)) {
            // Every listener gets the one callback that matches the event ID.
            if (e.getID() == SidePaneEvent.SIDE_PANE_TAB_SELECTED) {
                l.sidePaneTabSelected(e);
            }
            else {
                l.sidePaneTabDeselected(e);
            }
        }
    }
}
