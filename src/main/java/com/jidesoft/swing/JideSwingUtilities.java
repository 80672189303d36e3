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
     * Creates a panel with the label beside the component. The label is made the component's label, so its mnemonic
     * focuses the component.
     *
     * @param label           the label
     * @param component       the component, placed in the center
     * @param labelConstraint where the label goes, a BorderLayout constraint such as "First"
     * @return the panel.
     */
    public static javax.swing.JPanel createLabeledComponent(javax.swing.JLabel label, java.awt.Component component, Object labelConstraint) {
        javax.swing.JPanel panel = new javax.swing.JPanel(new JideBorderLayout(3, 3));
        label.setLabelFor(component);
        panel.add(label, labelConstraint);
        panel.add(component, java.awt.BorderLayout.CENTER);
        return panel;
    }
}
