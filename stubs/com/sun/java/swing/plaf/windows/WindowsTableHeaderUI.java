/*
 * Stand-in for the JDK's Windows-only com.sun.java.swing.plaf.windows.WindowsTableHeaderUI, which this JDK
 * does not have. It is not part of the library: it only lets WindowsCellStyleTableHeaderUI compile and run,
 * on the basic table header UI, repainting the cells whose rollover state changes.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * This stub keeps the basic header renderer, unlike the JDK class, which installs its own
 * Windows-styled renderer.
 */
public class WindowsTableHeaderUI extends BasicTableHeaderUI {

    /**
     * This stub always repaints both cells, whereas the JDK class does so only when the Windows XP
     * visual style is active.
     */
    @Override
    protected void rolloverColumnUpdated(int oldColumn, int newColumn) {
        header.repaint(header.getHeaderRect(oldColumn));
        header.repaint(header.getHeaderRect(newColumn));
    }
}
