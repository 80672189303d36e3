/*
 * Holds the selected value of a drop-down's content and tells item listeners when the user picks a
 * value. setSelectedObject shows a value quietly, while fireItemSelected stores it and notifies
 * listeners. Subclasses build the visible content and call fireItemSelected on a click, a key
 * press or a button press.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * The content of a combo box's drop-down. When the user picks a value in it, it fires an {@link ItemEvent#SELECTED}
 * event whose item is that value.
 */
public class PopupPanel extends JPanel implements ItemSelectable {
    private Object _selectedObject;

    public PopupPanel() {
        // BorderLayout lets subclasses place a header, a body and a button row in its regions.
        super(new BorderLayout());
    }

    /**
     * Gets the value the panel shows as selected.
     *
     * @return the selected value.
     */
    public Object getSelectedObject() {
        return _selectedObject;
    }

    /**
     * Sets the value the panel shows as selected. It fires no event.
     *
     * @param selectedObject the value.
     */
    public void setSelectedObject(Object selectedObject) {
        _selectedObject = selectedObject;
    }

    public Object[] getSelectedObjects() {
        // Gives an empty array when nothing is selected, or a one-element array.
        return _selectedObject == null ? new Object[0] : new Object[]{_selectedObject};
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    /**
     * Makes the value the selected one and tells the item listeners that the user picked it.
     *
     * @param item the value picked.
     */
    protected void fireItemSelected(Object item) {
        // The value is stored before the event goes out, so listeners that call getSelectedObject
        // see the pick. An event goes out even when the value was already selected.
        _selectedObject = item;
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED);
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(e);
        }
    }
}
