package com.jidesoft.plaf.basic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BasicJideTabbedPaneUI$5 extends KeyAdapter
{
    final BasicJideTabbedPaneUI owner;

    BasicJideTabbedPaneUI$5(BasicJideTabbedPaneUI owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Escape restores the title saved when editing began, then cancels editing.
        if (owner._isEditing && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // The title is restored only if the edited tab still exists.
            if (owner._editingTab >= 0 && owner._editingTab < owner._tabPane.getTabCount()) {
                owner._tabPane.setTitleAt(owner._editingTab, owner._oldValue);
            }
            owner._tabPane.cancelTabEditing();
        }
    }
}
