/*
 * Stand-in for the JDK's Windows-only com.sun.java.swing.plaf.windows.WindowsComboBoxUI, which this JDK does not
 * have and no registry serves. It is not part of the library: it lets WindowsExComboBoxUI compile and run here, with
 * the Basic look of a combo box. Its subclass uses only members it inherits from BasicComboBoxUI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * This stub adds nothing to BasicComboBoxUI, unlike the JDK class, which overrides painting and
 * the arrow button for the Windows look.
 */
public class WindowsComboBoxUI extends BasicComboBoxUI {
}
