/*
 * Windows popup menu UI that first lets BasicJidePopupMenuUI.addScrollPaneIfNecessary build the
 * popup at (x, y). The standard Windows popup is used only when that call returns null.
 */
package com.jidesoft.plaf.windows;

import com.jidesoft.plaf.basic.BasicJidePopupMenuUI;
import com.sun.java.swing.plaf.windows.WindowsPopupMenuUI;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.plaf.ComponentUI;

public class WindowsJidePopupMenuUI extends WindowsPopupMenuUI {

    public static ComponentUI createUI(JComponent c) {
        return new WindowsJidePopupMenuUI();
    }

    public Popup getPopup(JPopupMenu popupMenu, int x, int y) {
        Popup popup = BasicJidePopupMenuUI.addScrollPaneIfNecessary(popupMenu, x, y);
        if (popup != null) {
            return popup;
        }
        return super.getPopup(popupMenu, x, y);
    }
}
