/*
 * Gives BorderLayout its horizontal and vertical gaps and adds nothing else.
 */
package com.jidesoft.swing;

import java.awt.BorderLayout;

/**
 * A BorderLayout; a component added without a constraint goes to the center.
 */
public class JideBorderLayout extends BorderLayout {

    public JideBorderLayout(int hgap, int vgap) {
        super(hgap, vgap);
    }
}
