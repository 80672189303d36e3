package com.jidesoft.swing;

import java.lang.reflect.Array;

/**
 * Static helpers shared by the components of the library.
 */
public class JideSwingUtilities {
    /**
     * Null-safe equality: two nulls are equal.
     *
     * @param o1 the first object
     * @param o2 the second object
     * @return true if both are null or <code>o1.equals(o2)</code>.
     */
    public static boolean equals(Object o1, Object o2) {
        return equals(o1, o2, false);
    }

    /**
     * Null-safe equality that can compare arrays element by element.
     *
     * @param o1           the first object
     * @param o2           the second object
     * @param considerArray true to compare two arrays by their elements
     * @return true if the two objects are equal.
     */
    public static boolean equals(Object o1, Object o2, boolean considerArray) {
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        if (considerArray && o1.getClass().isArray() && o2.getClass().isArray()) {
            int length = Array.getLength(o1);
            if (length != Array.getLength(o2)) {
                return false;
            }
            for (int i = 0; i < length; i++) {
                if (!equals(Array.get(o1, i), Array.get(o2, i), true)) {
                    return false;
                }
            }
            return true;
        }
        return o1.equals(o2);
    }

    /**
     * Sends a copy of a mouse event, with another id and the point converted to the target, to a component.
     *
     * @param id     the id of the new event, such as MouseEvent.MOUSE_PRESSED
     * @param e      the original event
     * @param target the component that gets the new event; nothing happens if it is null
     */
    public static void retargetMouseEvent(int id, java.awt.event.MouseEvent e, java.awt.Component target) {
        if (target == null) {
            return;
        }
        java.awt.Point p = javax.swing.SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), target);
        target.dispatchEvent(new java.awt.event.MouseEvent(target, id, e.getWhen(), e.getModifiersEx(),
                p.x, p.y, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
    }

    /**
     * Adds a mouse listener to a component at a position among its mouse listeners, so it gets events before the
     * ones after it.
     *
     * @param component the component
     * @param listener  the listener
     * @param index     the position, 0 for first
     */
    public static void insertMouseListener(java.awt.Component component, java.awt.event.MouseListener listener, int index) {
        java.awt.event.MouseListener[] listeners = component.getMouseListeners();
        for (java.awt.event.MouseListener l : listeners) {
            component.removeMouseListener(l);
        }
        for (int i = 0; i <= listeners.length; i++) {
            if (i == index) {
                component.addMouseListener(listener);
            }
            if (i < listeners.length) {
                component.addMouseListener(listeners[i]);
            }
        }
    }
}
