package com.jidesoft.plaf;

import javax.swing.UIManager;

/**
 * Static lookups of values in the current UIDefaults.
 */
public class UIDefaultsLookup {
    /**
     * Gets a value from the UIDefaults.
     *
     * @param key the key
     * @return the value, or null if there is none.
     */
    public static Object get(Object key) {
        return UIManager.get(key);
    }

    /**
     * Gets an int from the UIDefaults.
     *
     * @param key the key
     * @return the int, or 0 if the value is not an Integer.
     */
    public static int getInt(Object key) {
        return UIManager.getInt(key);
    }
}
