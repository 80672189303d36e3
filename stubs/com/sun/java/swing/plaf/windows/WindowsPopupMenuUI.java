// Stand-in for the JDK's Windows-only com.sun.java.swing.plaf.windows.WindowsPopupMenuUI, which this JDK does not
// have and no registry serves. Not part of the library: it is the basic popup-menu UI under the Windows name, so
// that com.jidesoft.plaf.windows.WindowsJidePopupMenuUI compiles and runs here.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * The empty body leaves plain BasicPopupMenuUI behaviour, unlike the JDK class, which adds
 * Windows-specific painting and behaviour.
 */
public class WindowsPopupMenuUI extends BasicPopupMenuUI {
}
