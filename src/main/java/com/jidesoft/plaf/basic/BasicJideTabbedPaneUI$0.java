package com.jidesoft.plaf.basic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Remembers which component had focus before the tabbed pane got it.
 */
class BasicJideTabbedPaneUI$0 extends FocusAdapter
{
    final BasicJideTabbedPaneUI owner;

    BasicJideTabbedPaneUI$0(BasicJideTabbedPaneUI owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusGained(FocusEvent e) {
        // The opposite component is null when focus arrives from another window, so null is stored
        // too.
        owner.previousFocusComponent = e.getOppositeComponent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusLost(FocusEvent e) {
    }
}
