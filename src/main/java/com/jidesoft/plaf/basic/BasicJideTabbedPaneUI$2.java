package com.jidesoft.plaf.basic;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BasicJideTabbedPaneUI$2 implements ChangeListener
{
    final BasicJideTabbedPaneUI owner;

    BasicJideTabbedPaneUI$2(BasicJideTabbedPaneUI owner) {
        this.owner = owner;
    }

    /**
     * Keeps the close button enabled only when the selected tab is closable.
     */
    public void stateChanged(ChangeEvent evt) {
        if (owner.tabbedPane == null)
            return;
        int index = owner.tabbedPane.getSelectedIndex();
        // A negative index means nothing is selected; the button is left unchanged.
        if (index < 0)
            return;
        if (index < owner.tabbedPane.getTabCount()) {
            if (owner._tabScroller == null)
                return;
            if (owner._tabScroller.closeButton == null)
                return;
            owner._tabScroller.closeButton.setEnabled(owner.tabbedPane.isTabClosableAt(index));
        }
    }
}
