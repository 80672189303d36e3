package com.jidesoft.plaf.basic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BasicJideTabbedPaneUI$1 extends KeyAdapter
{
    final BasicJideTabbedPaneUI owner;

    BasicJideTabbedPaneUI$1(BasicJideTabbedPaneUI owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Keys are ignored unless a tab title is being edited.
        if (!owner.tabEditing)
            return;
        int key = e.getKeyCode();
        switch (key) {
            case KeyEvent.VK_ESCAPE:
                // The tab may have been removed while editing, so restore the saved title only
                // while the index is still valid.
                if (owner.editingTabIndex >= 0 && owner.editingTabIndex < owner.tabbedPane.getTabCount()) {
                    owner.tabbedPane.setTitleAt(owner.editingTabIndex, owner.oldTitle);
                }
                owner.tabbedPane.cancelTabEditing();
                break;
        }
    }
}
