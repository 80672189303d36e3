package com.jidesoft.plaf;

/**
 * Static lookups of values in the current UIDefaults.
 */
public class UIDefaultsLookup {
}
