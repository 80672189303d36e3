package com.jidesoft.swing;

/**
 * Static helpers shared by the components of the library.
 */
public class JideSwingUtilities {
}
