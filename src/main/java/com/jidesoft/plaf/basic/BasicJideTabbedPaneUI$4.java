package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicJideTabbedPaneUI$4 implements ActionListener
{
    final BasicJideTabbedPaneUI.TabEditor editor;
    final BasicJideTabbedPaneUI owner;

    BasicJideTabbedPaneUI$4(BasicJideTabbedPaneUI owner, BasicJideTabbedPaneUI.TabEditor editor) {
        this.owner = owner;
        this.editor = editor;
    }

    /**
     * Commits by moving focus away, so focus-change handling decides whether editing ends.
     */
    public void actionPerformed(ActionEvent e) {
        editor.transferFocus();
    }
}
