/*
 * Gives static access to the current look and feel's defaults by passing each key straight to
 * UIManager, so results change whenever the look and feel or its defaults change.
 */
package com.jidesoft.plaf;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * Static lookups of values in the current UIDefaults.
 */
public class UIDefaultsLookup {
    /**
     * Gets a value.
     *
     * @param key the key
     * @return the value, or null.
     */
    public static Object get(Object key) {
        return UIManager.get(key);
    }

    /**
     * Gets a colour.
     *
     * @param key the key
     * @return the colour, or null if the value is not a colour.
     */
    public static Color getColor(Object key) {
        return UIManager.getColor(key);
    }

    /**
     * Gets insets.
     *
     * @param key the key
     * @return the insets, or null if the value is not insets.
     */
    public static Insets getInsets(Object key) {
        return UIManager.getInsets(key);
    }

    /**
     * Gets an int from the UIDefaults.
     *
     * @param key the key
     * @return the int, or 0 if the value is not an Integer.
     */
    public static int getInt(Object key) {
        // UIManager gives 0 both for a missing key and for a value that is not an Integer, so a
        // result of 0 cannot tell the two apart.
        return UIManager.getInt(key);
    }
}
