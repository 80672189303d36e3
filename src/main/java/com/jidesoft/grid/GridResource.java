/*
 * Loads the grid components' localized strings from the resource bundle named by BASENAME for a
 * given locale.
 */
package com.jidesoft.grid;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The localized strings of the grid components.
 */
public class GridResource {
    public static final String BASENAME = "com.jidesoft.grid.grid";

    /**
     * Gets the grid resource bundle of the locale.
     *
     * @param locale the locale.
     * @return the resource bundle.
     */
    public static ResourceBundle getResourceBundle(Locale locale) {
        // ResourceBundle.getBundle throws MissingResourceException when no bundle of that base
        // name can be found.
        return ResourceBundle.getBundle(BASENAME, locale);
    }
}
