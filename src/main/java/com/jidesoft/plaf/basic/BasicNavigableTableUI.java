/*
 * Table UI whose only change from its superclass is the delegate it creates, which also wraps the
 * table's mouse input listener.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableUIDelegate;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

public class BasicNavigableTableUI extends BasicJideTableUI {

    public static ComponentUI createUI(JComponent c) {
        return new BasicNavigableTableUI();
    }

    @Override
    protected TableUIDelegate createUIDelegate() {
        return new BasicNavigableTableUIDelegate(table, rendererPane);
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        // The delegate already exists here, because installUI installs defaults before listeners,
        // and createUIDelegate makes the cast hold.
        return ((BasicNavigableTableUIDelegate)uiDelegate).createMouseInputListener(super.createMouseInputListener());
    }
}
