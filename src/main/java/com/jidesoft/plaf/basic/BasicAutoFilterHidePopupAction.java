/*
 * Swing action that, whenever it fires, calls hidePopup on the header delegate; its name comes
 * from the constructor argument.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that hides the filter popup.
 */
class BasicAutoFilterHidePopupAction extends AbstractAction {
    private static final long serialVersionUID = -2103769237293141438L;

    BasicAutoFilterHidePopupAction(BasicAutoFilterTableHeaderUIDelegate outer, String name) {
        super(name);
        this.outer = outer;
    }

    final BasicAutoFilterTableHeaderUIDelegate outer;

    @Override
    public void actionPerformed(ActionEvent e) {
        outer.hidePopup();
    }
}
