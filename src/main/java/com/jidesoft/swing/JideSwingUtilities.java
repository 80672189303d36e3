/*
 * Static helpers that keep no state and work only on their arguments. Both equality methods share
 * one recursive core. The tree walk drives a Handler supplied by the caller, in a fixed
 * before-and-after order around each component's children.
 */
package com.jidesoft.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Array;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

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
        // The identity test also covers two nulls, so the null check below only ever sees one
        // null.
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        // Without this branch, arrays fall back to Object.equals, which is identity: int[]{1, 2}
        // against another int[]{1, 2} is false without considerArray and true with it. Array.get
        // boxes primitive elements, and the recursion passes true, so nested arrays also compare
        // by element.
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
     * Creates a panel with the label beside the component. The label is made the component's label, so its mnemonic
     * focuses the component.
     *
     * @param label           the label
     * @param component       the component, placed in the center
     * @param labelConstraint where the label goes, a BorderLayout constraint such as "First"
     * @return the panel.
     */
    public static JPanel createLabeledComponent(JLabel label, Component component, Object labelConstraint) {
        JPanel panel = new JPanel(new JideBorderLayout(3, 3));
        label.setLabelFor(component);
        panel.add(label, labelConstraint);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Gets the orientation of a component that has one, such as a separator, tool bar or slider.
     *
     * @param component the component
     * @return the value of its <code>getOrientation()</code> method, or HORIZONTAL if it has none.
     */
    public static int getOrientationOf(Component component) {
        try {
            // getMethod finds only public methods. A missing method, an inaccessible class or an
            // exception thrown by getOrientation itself all end in the catch. A result that is not
            // an Integer also gives HORIZONTAL.
            Object orientation = component.getClass().getMethod("getOrientation").invoke(component);
            if (orientation instanceof Integer) {
                return (Integer) orientation;
            }
        }
        catch (ReflectiveOperationException e) {
            // no orientation
        }
        return SwingConstants.HORIZONTAL;
    }

    /**
     * A visitor for {@link #setRecursively(Component, Handler)}.
     */
    public interface Handler {
        /**
         * @param c a component of the tree
         * @return true if {@link #action(Component)} and {@link #postAction(Component)} should run on it.
         */
        boolean condition(Component c);

        /**
         * Runs on a matching component before its children are walked.
         */
        void action(Component c);

        /**
         * Runs on a matching component after its children are walked.
         */
        void postAction(Component c);
    }

    /**
     * Walks a component tree, parents before children, calling the handler on each component that meets its
     * condition.
     *
     * @param c       the root of the tree
     * @param handler the handler
     */
    public static void setRecursively(Component c, Handler handler) {
        // The condition is tested once, before action runs, so postAction runs exactly when action
        // did, even if action changes what the condition would return.
        boolean match = handler.condition(c);
        if (match) {
            handler.action(c);
        }
        if (c instanceof Container) {
            // getComponents gives the children as they are at this moment, and the walk goes depth
            // first through them.
            for (Component child : ((Container) c).getComponents()) {
                setRecursively(child, handler);
            }
        }
        if (match) {
            handler.postAction(c);
        }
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
        // The point is converted from the source component's coordinates to the target's. The new
        // event keeps the time, modifiers, click count, popup flag and button, and dispatchEvent
        // delivers it before returning.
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
        // Every listener is removed, then all are added back with the new one placed at index.
        // With [A, B] and index 1 the order becomes A, new, B; index 2 puts it last.
        java.awt.event.MouseListener[] listeners = component.getMouseListeners();
        for (java.awt.event.MouseListener l : listeners) {
            component.removeMouseListener(l);
        }
        for (int i = 0; i <= listeners.length; i++) {
            // An index below 0 or above the listener count matches no i, so the new listener is
            // not added.
            if (i == index) {
                component.addMouseListener(listener);
            }
            if (i < listeners.length) {
                component.addMouseListener(listeners[i]);
            }
        }
    }
}
