/*
 * Puts a subclass's mouse listener on a table so that it runs ahead of the listeners the table
 * already had. It does this by removing them, adding its own listener, and then adding them back;
 * motion listeners get the same treatment. The resizer is registered as a client property under
 * getName(). uninstall removes only its own listener and clears that property.
 */
package com.jidesoft.grid;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;

/**
 * The base of the resizers that let the user drag table borders. The resizer's listener is put ahead of the
 * table's own listeners, so a press that it consumes is not also taken by the table as a selection.
 */
public abstract class AbstractTableResizer {
    protected JTable _table;

    private MouseInputListener _listener;

    /**
     * Installs the resizer on the table and registers it as the table's client property {@link #getName()}.
     *
     * @param table the table.
     */
    public AbstractTableResizer(JTable table) {
        _table = table;
        // This runs inside the base constructor, so a subclass override must not rely on fields
        // that its own class initialises, because those are not yet set.
        _listener = createMouseInputListener();
        MouseListener[] mouseListeners = table.getMouseListeners();
        for (MouseListener l : mouseListeners) {
            table.removeMouseListener(l);
        }
        table.addMouseListener(_listener);
        // Adding the old listeners back in the order they were returned keeps their order relative
        // to each other, behind the resizer's listener.
        for (MouseListener l : mouseListeners) {
            table.addMouseListener(l);
        }
        MouseMotionListener[] motionListeners = table.getMouseMotionListeners();
        for (MouseMotionListener l : motionListeners) {
            table.removeMouseMotionListener(l);
        }
        table.addMouseMotionListener(_listener);
        for (MouseMotionListener l : motionListeners) {
            table.addMouseMotionListener(l);
        }
        // getName is also called during construction, so it must return its key without depending
        // on subclass fields.
        table.putClientProperty(getName(), this);
    }

    /**
     * Gets the client property key under which the resizer is registered on the table.
     *
     * @return the name.
     */
    abstract String getName();

    /**
     * Creates the listener that does the resizing.
     *
     * @return the listener.
     */
    public abstract MouseInputListener createMouseInputListener();

    /**
     * Removes the resizer from the table.
     */
    public void uninstall() {
        // Only the resizer's own listener is removed; the listeners that were moved behind it keep
        // their order.
        _table.removeMouseListener(_listener);
        _table.removeMouseMotionListener(_listener);
        _table.putClientProperty(getName(), null);
    }
}
